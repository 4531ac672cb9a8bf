/*
 * Tests, through Driver, how the program reacts when the IFU stops and comes back with the same or
 * another revision. Also tests how Disconnect asks for confirmation, closes the link and leaves
 * Connect working. Each test logs on and loads Pumps first, and each ends disconnected so the next
 * one starts with no connection.
 */
package gui;

import static gui.Driver.*;
import static org.junit.Assert.*;

import BrideRio.ConfigList;
import BrideRio.IFUMessages;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * Keep-alive with resync and reload, and Disconnect.
 */
public class ConnectionTest extends AgainstIFUStandIn {

   private static ConfigurationView logonAndLoadPumps() throws Exception {
      connectAndLogon("operator", "operator1");
      download();
      return load("Pumps");
   }

   private static void waitForLostConnection() throws Exception {
      // Waits up to 20 s, as the loss shows only once a keep-alive goes unanswered; Download must
      // then be disabled.
      waitFor(() -> MainWindow.getStatusText().contains("Lost connection with 127.0.0.1"), 20000);
      assertFalse(menu(1, 1).isEnabled());
   }

   @Test
   public void lostConnectionStopsTheWindowsUntilTheIFUAnswersAgain() throws Exception {
      ConfigurationView pumps = logonAndLoadPumps();
      // The first object of Pumps; whether it is editable tells whether the window is in run mode.
      GUIObject speed = findAll(pumps.getDrawArea(), GUIObject.class, null).get(0);

      stopIFU();
      waitForLostConnection();
      // Losing the link stops the windows, so their objects stop accepting input.
      waitFor(() -> !speed.isEditable(), 5000);

      // the same revision: the windows start again
      startIFU("stubs/ifu/ifu.txt");
      waitFor(() -> MainWindow.getStatusText().contains("Reconnected to 127.0.0.1"), 20000);
      assertTrue(menu(1, 1).isEnabled());
      waitFor(speed::isEditable, 5000);
      // With the same revision, the existing frame is kept rather than reloaded.
      assertSame(pumps, view("Pumps"));

      // another revision: the layouts are downloaded again
      stopIFU();
      waitForLostConnection();
      File revised = new File("target/ifu-revision-2.txt");
      // Changing the revision line and one caption gives a second data file, and the reloaded
      // window can be told apart by that caption.
      Files.writeString(revised.toPath(), Files.readString(new File("stubs/ifu/ifu.txt").toPath())
            .replace("revision 1", "revision 2").replace("Pump 1 speed", "Pump 1 rpm"));
      startIFU(revised.getPath());
      // Waits for a new Pumps frame to replace the old one, which shows that the layouts were
      // fetched again.
      waitFor(() -> view("Pumps") != null && view("Pumps") != pumps, 20000);
      GUIObject reloaded = findAll(view("Pumps").getDrawArea(), GUIObject.class, null).get(0);
      assertEquals("Pump 1 rpm", ((TitledBorder) reloaded.getBorder()).getTitle());
      onEDT(Main.mainWindow::disconnect);
   }

   @Test
   public void disconnectAsksThenDropsTheLinkAndConnectWorksAgain() throws Exception {
      logonAndLoadPumps();
      // a second view of the same layout, requested as Download's Load does
      ConfigurationView again = new ConfigurationView();
      again.setTitle("Pumps");
      IFUMessages.getConfigFromIFU(again, "Pumps");
      waitFor(() -> findAll(Main.mainWindow.getContentPane(), ConfigurationView.class, null).size() == 2, 10000);
      GUIObject speed = findAll(again.getDrawArea(), GUIObject.class, null).get(0);
      waitFor(speed::isEditable, 5000);

      click(menu(1, 3));
      JDialog confirm = window(JDialog.class);
      click(find(confirm, JButton.class, "No"));
      waitFor(() -> !confirm.isShowing(), 5000);
      assertNotNull(view("Pumps"));
      assertTrue(menu(1, 3).isEnabled());

      // Counts the connections opened so far: split gives one more piece than there are matches.
      int links = ifuLog().split("GUI connected").length;
      click(menu(1, 3));
      click(find(window(JDialog.class), JButton.class, "Yes"));
      waitFor(() -> MainWindow.getStatusText().contains("Disconnected"), 10000);
      assertNull(view("Pumps"));
      assertFalse(menu(1, 1).isEnabled());
      assertFalse(menu(1, 3).isEnabled());
      assertTrue(menu(1, 0).isEnabled());
      // 10106 is the disconnect message id as the IFU log prints it.
      waitFor(() -> ifuLog().contains("got  10106"), 5000);
      // the disconnect went on the program's link, which is then closed
      assertEquals(links, ifuLog().split("GUI connected").length);
      // A close is logged once per connection, so equal counts mean that every link opened has
      // closed.
      waitFor(() -> ifuLog().split("GUI connection closed").length == links, 5000);
      // The second view's object also leaves run mode.
      waitFor(() -> !speed.isEditable(), 5000);

      connectAndLogon("operator", "operator1");
      assertEquals(Arrays.asList("Pumps", "Valves"), download());
      click(find(showing(ConfigList.class), JButton.class, "Close"));
      onEDT(Main.mainWindow::disconnect);
   }
}
