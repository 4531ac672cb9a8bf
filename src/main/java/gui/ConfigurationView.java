/*
 * An internal frame that builds one layout from the IFU's answers. Each layout object that arrives
 * in receivedEvent becomes a GUIObject placed at its bounds on the draw area. Run mode turns
 * editing on or off for all its objects. startWindow first asks IFUConnect to re-register the auto
 * variables, and closeWindow unregisters each object's variable. Closing the frame removes it from
 * the main window.
 */
package gui;

import BrideRio.Callback;
import BrideRio.IFUConnect;

import java.awt.Component;

/**
 * Internal window showing one layout downloaded from the IFU.
 */
public class ConfigurationView extends javax.swing.JInternalFrame implements Callback {

   public ConfigurationView() {
      // Resizable, closable and iconifiable but not maximizable; the caller sets the title.
      super("", true, true, false, true);
      initComponents();
   }

/**
 * Layout object received: x, y, width, height, sheet and cell, then the caption
 */
   public void receivedEvent(byte[] data) {
      int x = Utils.processByte2(data, 0);
      int y = Utils.processByte2(data, 2);
      int width = Utils.processByte2(data, 4);
      int height = Utils.processByte2(data, 6);
      int sheet = Utils.processByte2(data, 8);
      int cell = Utils.processByte2(data, 10);
      // The caption starts at byte 12, after six two-byte fields, and the new object registers its
      // own variable.
      GUIObject object = new GUIObject(Utils.processByteToString(data, 12), sheet, cell);
      object.setBounds(x, y, width, height);
      drawArea.add(object);
   }

   public void receivedError(byte[] data) {
      Utils.reportError("Unable to load layout " + getTitle());
   }

   public GUIDrawArea getDrawArea() {
      return drawArea;
   }

   public void setRunMode(boolean runMode) {
      // Every child is cast to GUIObject, so the draw area must hold nothing else.
      for (Component object : drawArea.getComponents()) {
         ((GUIObject) object).setRunMode(runMode);
      }
   }

   public void stopWindow() {
      setRunMode(false);
   }

   public void startWindow() {
      IFUConnect.reregisterAllAutoVars();
      setRunMode(true);
   }

/**
 * Stops the IFU's updates for the variables of this window's objects
 */
   public void closeWindow() {
      for (Component component : drawArea.getComponents()) {
         GUIObject object = (GUIObject) component;
         IFUConnect.unregisterRuntimeEvent(object.sheet, object.cell, object);
      }
   }

   private void initComponents() {
      drawArea = new GUIDrawArea(this);

      addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
         @Override
         public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            formInternalFrameClosed(evt);
         }
      });

      getContentPane().add(drawArea, java.awt.BorderLayout.CENTER);

      pack();
   }

   private void formInternalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
      Main.mainWindow.removeWindow(this);
   }

   private GUIDrawArea drawArea;
}
