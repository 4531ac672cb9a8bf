/*
 * Tests that a reload, started by a new revision whose IFU stops before answering, keeps neither
 * the Swing thread nor Disconnect waiting. Also tests that the reload does not open its layout in
 * a later session.
 */
package gui;

import static gui.Driver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A reload of the layouts that the IFU leaves unanswered, in a program of its own: the reload
 * waits on, and is not to hold up the rest of the program.
 */
public class ReloadTest extends AgainstIFUStandIn {

   @Test
   public void theProgramStillAnswersWhenTheIFUGoesAwayDuringAReload() throws Exception {
      connectAndLogon("operator", "operator1");
      download();
      load("Pumps");
      download();
      load("Valves");
      // Both layouts are loaded, so a reload has two to fetch.
      waitFor(() -> ifuLog().contains("sent 10007"), 10000); // the first ping answered tells the revision

      stopIFU();
      waitFor(() -> MainWindow.getStatusText().contains("Lost connection"), 20000);
      File revised = new File("target/ifu-revision-3.txt");
      Files.writeString(revised.toPath(), Files.readString(new File("stubs/ifu/ifu.txt").toPath())
            .replace("revision 1", "revision 3"));
      startIFU(revised.getPath());
      waitFor(() -> ifuLog().contains("sent 10007"), 20000); // the answer sets off the reload, in 3 s
      // Stopped right after the revision answer, so the reload's requests go unanswered.
      stopIFU();

      waitFor(() -> MainWindow.getStatusText().contains("Reconnected"), 20000);
      waitFor(() -> MainWindow.getStatusText().contains("Lost connection"), 20000);
      AtomicBoolean answered = new AtomicBoolean();
      // A task queued on the Swing thread runs only if nothing is holding that thread.
      SwingUtilities.invokeLater(() -> answered.set(true));
      waitFor(answered::get, 5000);
      onEDT(Main.mainWindow::disconnect);
      Thread.sleep(1500); // no keep-alive goes on to report the lost link
      assertTrue(MainWindow.getStatusText().contains("Disconnected"));

      // the reload left waiting does not open its layout in the next session
      startIFU("stubs/ifu/ifu.txt");
      connectAndLogon("operator", "operator1");
      Thread.sleep(1000);
      // Valves was loaded last, and it must not appear after logging on again.
      assertNull(view("Valves"));
      onEDT(Main.mainWindow::disconnect);
   }
}
