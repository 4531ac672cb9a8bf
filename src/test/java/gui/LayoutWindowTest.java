/*
 * Tests that Download lists only the layouts the user may see and none that are already open. Also
 * tests that a loaded layout places and captions its objects as the IFU describes them, that a
 * value sent from one window shows in every window with that variable, and that a user with no
 * layouts is told.
 */
package gui;

import static gui.Driver.*;
import static org.junit.Assert.*;

import BrideRio.ConfigList;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * Download, the layout windows with their live values and controls, and closing a window.
 */
public class LayoutWindowTest extends AgainstIFUStandIn {

   @Test
   public void layoutsShowAndSetTheIFUsVariables() throws Exception {
      connectAndLogon("operator", "operator1");

      assertEquals(Arrays.asList("Pumps", "Valves"), download());
      ConfigurationView pumps = load("Pumps");
      List<GUIObject> objects = findAll(pumps.getDrawArea(), GUIObject.class, null);
      assertEquals(3, objects.size());
      // The third object of Pumps; its bounds and caption come from the IFU's object record.
      GUIObject tank = objects.get(2);
      assertEquals(new Rectangle(10, 70, 140, 45), tank.getBounds());
      assertEquals("Tank level (m\u00b3)", ((TitledBorder) tank.getBorder()).getTitle());
      // The first update shows 0, and being editable shows that the window is in run mode.
      waitFor(() -> "0".equals(tank.getText()) && tank.isEditable(), 5000);

      // an open layout is not listed again; two are open at once
      assertEquals(Arrays.asList("Valves"), download());
      GUIObject valvesTank = findAll(load("Valves").getDrawArea(), GUIObject.class, null).get(1);

      onEDT(() -> {
         tank.setText("42");
         tank.postActionEvent();
      });
      // The Valves object shares the tank's variable, so the IFU's update reaches both windows.
      waitFor(() -> "42".equals(tank.getText()) && "42".equals(valvesTank.getText()), 5000);

      onEDT(() -> {
         valvesTank.setText("abc");
         valvesTank.postActionEvent();
      });
      assertTrue(MainWindow.getStatusText().contains("\"abc\" is not a whole number"));
      assertEquals("42", valvesTank.getText());
      Thread.sleep(300);
      // Exactly one update reached the IFU, so the rejected text sent nothing; splitting gives
      // matches plus one, hence the minus one.
      assertEquals(1, ifuLog().split("got  10105").length - 1);

      // closing a window lists its layout again
      onEDT(pumps::doDefaultCloseAction);
      assertEquals(Arrays.asList("Pumps"), download());
      click(find(showing(ConfigList.class), JButton.class, "Close"));
      onEDT(Main.mainWindow::disconnect);
   }

   @Test
   public void userWithoutLayoutsIsTold() throws Exception {
      connectAndLogon("visitor", "visitor0");

      click(menu(1, 1));
      waitFor(() -> MainWindow.getStatusText().contains("No layouts found for current user"), 10000);
      waitFor(() -> showing(ConfigList.class) == null, 5000);
      onEDT(Main.mainWindow::disconnect);
   }
}
