/*
 * Registers its variable with IFUConnect on construction, then receives value updates, which it
 * shows on the Swing thread and keeps as the last good value. setRunMode turns editing on or off.
 * When the field is editable, Enter parses the text and sends it with IFUMessages.sendGUIControl.
 * Text that is not an integer gives a warning instead, and the last value is restored.
 */
package gui;

import BrideRio.Callback;
import BrideRio.IFUConnect;
import BrideRio.IFUMessages;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * One object of a layout: shows its caption and the value of its IFU variable (sheet, cell).
 * In run mode a whole number typed into it is sent to the IFU when Enter is pressed.
 */
public class GUIObject extends javax.swing.JTextField implements Callback {
   final int sheet;
   final int cell;
   /**
    * The last value received from the IFU, restored when typed text cannot be parsed; it is empty
    * until the first update.
    */
   private String value = "";

   public GUIObject(String caption, int sheet, int cell) {
      this.sheet = sheet;
      this.cell = cell;
      initComponents(caption);
      IFUConnect.registerRuntimeEvent(sheet, cell, this);
   }

/**
 * Variable update received: sheet, cell, then the value. It is shown on the Swing thread, as
 * the text may not change while the object is painted.
 */
   public void receivedEvent(final byte[] data) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            // Stored before setText, so a rejected entry later falls back to this number.
            value = Integer.toString(Utils.processByte4(data, 4));
            setText(value);
         }
      });
   }

   // the IFU sends no errors for runtime variables
   public void receivedError(byte[] data) {
   }

   public void setRunMode(final boolean runMode) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            setEditable(runMode);
         }
      });
   }

   private void initComponents(String caption) {
      setBorder(javax.swing.BorderFactory.createTitledBorder(caption));
      setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      setEditable(false);
      addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            formActionPerformed(evt);
         }
      });
   }

   private void formActionPerformed(ActionEvent evt) {
      // Enter outside run mode sends nothing.
      if (!isEditable()) return;
      try {
         IFUMessages.sendGUIControl(sheet, cell, Integer.parseInt(getText().trim()));
      } catch (NumberFormatException e) {
         Utils.reportWarning("\"" + getText() + "\" is not a whole number");
         setText(value);
      }
   }
}
