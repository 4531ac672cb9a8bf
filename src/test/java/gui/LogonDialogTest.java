/*
 * Tests that a refused logon keeps the dialog open and Download disabled. A right one closes the
 * dialog, enables Download and Disconnect, disables Connect and sets the user level. Cancel
 * disconnects.
 */
package gui;

import static gui.Driver.*;
import static org.junit.Assert.*;

import BrideRio.LogonDialog;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Logon against the IFU stand-in: a wrong password, a right one, and Cancel.
 */
public class LogonDialogTest extends AgainstIFUStandIn {

   @Test
   public void wrongPasswordFailsThenTheRightOneLogsOn() throws Exception {
      connect();
      logon("operator", "wrong");
      waitFor(() -> MainWindow.getStatusText().contains("Logon to IFU failed"), 10000);
      LogonDialog ld = showing(LogonDialog.class);
      assertNotNull(ld);
      assertFalse(menu(1, 1).isEnabled());

      logon("operator", "operator1");
      waitFor(() -> menu(1, 1).isEnabled(), 10000);
      assertFalse(ld.isShowing());
      assertTrue(menu(1, 3).isEnabled());
      assertFalse(menu(1, 0).isEnabled());
      // The level comes from the IFU's logged-on answer.
      assertEquals(1, Main.mainWindow.getUser_level());

      onEDT(Main.mainWindow::disconnect);
   }

   @Test
   public void cancelDisconnectsAndConnectWorksAgain() throws Exception {
      connect();
      // Cancel is pressed before any logon is sent.
      click(find(window(LogonDialog.class), JButton.class, "Cancel"));
      waitFor(() -> MainWindow.getStatusText().contains("Disconnected"), 10000);
      assertTrue(menu(1, 0).isEnabled());
      assertFalse(menu(1, 1).isEnabled());

      // A second connection in the same test shows that Cancel left the program able to connect
      // again.
      connectAndLogon("engineer", "engineer2");
      assertEquals(2, Main.mainWindow.getUser_level());

      onEDT(Main.mainWindow::disconnect);
   }
}
