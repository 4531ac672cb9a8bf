package gui;

import static gui.Driver.*;
import static org.junit.Assert.*;

import BrideRio.ConnectDialog;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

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
      assertEquals(Color.RED, find(Main.mainWindow.getContentPane(), JLabel.class, null).getForeground());
      ConnectDialog cd = showing(ConnectDialog.class);
      assertNotNull(cd);

      click(find(cd, JButton.class, "Cancel"));
      waitFor(() -> !cd.isShowing(), 5000);
      assertTrue(menu(1, 0).isEnabled());
      assertFalse(menu(1, 1).isEnabled());
   }
}
