/*
 * Before a class's tests, starts the IFU process and the GUI; afterwards it stops only the IFU,
 * leaving the GUI running.
 */
package gui;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test classes that run the program against the IFU stand-in, started with its own data file.
 */
public abstract class AgainstIFUStandIn {

   @BeforeClass
   public static void start() throws Exception {
      Driver.startIFU("stubs/ifu/ifu.txt");
      Driver.startGUI();
   }

   @AfterClass
   public static void stop() throws Exception {
      Driver.stopIFU();
   }
}
