/*
 * Tests the menus at start, the About dialog, and a connection attempt when no IFU is listening;
 * only the GUI is started, so every connect here fails.
 */
package gui;

import static gui.Driver.*;
import static org.junit.Assert.*;

import BrideRio.ConnectDialog;
import BrideRio.IFUConnect;
import BrideRio.IFUMessages;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start, Help > About, and a connection while no IFU listens.
 */
public class MainWindowTest {

   @BeforeClass
   public static void start() throws Exception {
      startGUI();
   }

   @Test
   public void startShowsMenusAndAboutOpensAndCloses() throws Exception {
      JMenuBar bar = Main.mainWindow.getJMenuBar();
      assertEquals("File", bar.getMenu(0).getText());
      assertEquals("Connection", bar.getMenu(1).getText());
      assertEquals("Help", bar.getMenu(2).getText());
      // Before a connection only Connect is enabled; items 1 and 3 are Download and Disconnect.
      assertTrue(menu(1, 0).isEnabled());
      assertFalse(menu(1, 1).isEnabled());
      assertFalse(menu(1, 3).isEnabled());

      click(menu(2, 0));
      AboutDialog about = window(AboutDialog.class);
      click(find(about, JButton.class, "Close"));
      waitFor(() -> !about.isShowing(), 5000);
   }

   @Test
   public void connectWithoutIFUReportsInRedAndKeepsTheDialog() throws Exception {
      connect();
      waitFor(() -> MainWindow.getStatusText().contains("Unable to connect to STM"), 10000);
      // The status label is the first JLabel of the content pane, and errors show in red.
      assertEquals(Color.RED, find(Main.mainWindow.getContentPane(), JLabel.class, null).getForeground());
      ConnectDialog cd = showing(ConnectDialog.class);
      assertNotNull(cd);
      // with no link a message is not sent, and says so
      assertFalse(IFUConnect.sendMessage(IFUMessages.IFU_MESSAGE.GUI_PING, new byte[4]));

      // the Home key selects the first connection and shows its details
      JList<?> list = find(cd, JList.class, null);
      // Runs the list's selectFirstRow action as the Home key would, on the Swing thread.
      onEDT(() -> list.getActionMap().get("selectFirstRow").actionPerformed(new ActionEvent(list, 0, "selectFirstRow")));
      // The details field must show the first entry's text.
      assertEquals(list.getModel().getElementAt(0).toString(), find(cd, JTextField.class, null).getText());

      click(find(cd, JButton.class, "Cancel"));
      waitFor(() -> !cd.isShowing(), 5000);
      // Cancel leaves the program unconnected: Connect is enabled, Download is not.
      assertTrue(menu(1, 0).isEnabled());
      assertFalse(menu(1, 1).isEnabled());
   }
}
