/*
 * Shows a modal logon form whose constructor does not return until the dialog is hidden. Logon
 * sends the typed username and password through IFUMessages.LogonToIFU, with the dialog itself as
 * the callback. The IFU's answer arrives later. receivedEvent stores the user level and a
 * not-cancelled flag on the MainWindow and closes the dialog. receivedError shows the failure
 * label and leaves the form open for another try. Cancel and the close box both set the cancelled
 * flag, close the dialog and disconnect, so the flag is settled when the constructor returns to
 * its caller.
 */
package BrideRio;

import gui.Main;
import gui.MainWindow;
import gui.Utils;

/**
 * @description
 * Modal dialog to log on to the IFU once a connection has been made.
 */
public class LogonDialog extends javax.swing.JDialog implements Callback
{
  // IFU logged on event, the body holds the user level
  public void receivedEvent(byte buffer[])
  {
    // The user level is read from the first four bytes of the logged-on body.
    mw.setUser_level(Utils.processByte4(buffer, 0));
    // Cleared explicitly, since an earlier Cancel may have left the flag true.
    mw.setLdCancelled(false);
    // Hiding the modal dialog is what lets the constructor's setVisible(true) return.
    setVisible(false);
    dispose();
  }

  // IFU logon error, wrong username or password
  public void receivedError(byte buffer[])
  {
    // The label stays up until the next Logon press hides it, and the fields keep their text for a
    // retry.
    LabelFailed.setVisible(true);
    Utils.reportError("Logon to IFU failed");
  }

  /** Creates new form LogonDialog */
  public LogonDialog(MainWindow mw)
  {
    super(mw, true);
    this.mw = mw;
    // Create widgets
    initComponents();
    // pack() in initComponents ran while the label was visible, so the dialog already has room for
    // it when a failure shows it.
    LabelFailed.setVisible(false);
    getRootPane().setDefaultButton(ButtonLogon);
    setLocationRelativeTo(mw);
    setVisible(true);  // modal blocks
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    PanelFields = new javax.swing.JPanel();
    LabelUsername = new javax.swing.JLabel();
    TextFieldUsername = new javax.swing.JTextField();
    LabelPassword = new javax.swing.JLabel();
    PasswordField = new javax.swing.JPasswordField();
    LabelFailed = new javax.swing.JLabel();
    PanelButtons = new javax.swing.JPanel();
    ButtonLogon = new javax.swing.JButton();
    ButtonCancel = new javax.swing.JButton();

    // The close box does nothing by itself: formWindowClosing sends it down the Cancel path, so
    // closing also disconnects.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Logon to IFU");
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    PanelFields.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 5, 10));
    PanelFields.setLayout(new java.awt.GridLayout(2, 2, 5, 5));

    LabelUsername.setText("Username");
    PanelFields.add(LabelUsername);

    TextFieldUsername.setColumns(15);
    PanelFields.add(TextFieldUsername);

    LabelPassword.setText("Password");
    PanelFields.add(LabelPassword);
    PanelFields.add(PasswordField);

    getContentPane().add(PanelFields, java.awt.BorderLayout.NORTH);

    LabelFailed.setForeground(new java.awt.Color(204, 0, 0));
    LabelFailed.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    LabelFailed.setText("Logon failed");
    getContentPane().add(LabelFailed, java.awt.BorderLayout.CENTER);

    PanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    ButtonLogon.setText("Logon");
    ButtonLogon.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonLogonActionPerformed(evt);
      }
    });

    PanelButtons.add(ButtonLogon);

    ButtonCancel.setText("Cancel");
    ButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonCancelActionPerformed(evt);
      }
    });

    PanelButtons.add(ButtonCancel);

    getContentPane().add(PanelButtons, java.awt.BorderLayout.SOUTH);

    pack();
  }//GEN-END:initComponents

  private void ButtonLogonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonLogonActionPerformed
    LabelFailed.setVisible(false);
    // This only sends the request; the answer comes back later through receivedEvent or
    // receivedError.
    boolean sentMessage = IFUMessages.LogonToIFU(this, TextFieldUsername.getText(), new String(PasswordField.getPassword()));
    // A false result means the request never left, so no answer will come and the dialog stays as
    // it is.
    if (!sentMessage) Utils.reportError("Failed to send logon request to IFU");
  }//GEN-LAST:event_ButtonLogonActionPerformed

  // Cancel and disconnect
  private void ButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonCancelActionPerformed
    // The flag is set before dispose so that it is in place when the blocked constructor returns.
    mw.setLdCancelled(true);
    setVisible(false);
    dispose();
    Main.mainWindow.disconnect();
  }//GEN-LAST:event_ButtonCancelActionPerformed

  private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    // null is passed because the handler does not use its event.
    ButtonCancelActionPerformed(null); // Immitate button press to cancel
  }//GEN-LAST:event_formWindowClosing

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton ButtonCancel;
  private javax.swing.JButton ButtonLogon;
  private javax.swing.JLabel LabelFailed;
  private javax.swing.JLabel LabelPassword;
  private javax.swing.JLabel LabelUsername;
  private javax.swing.JPanel PanelButtons;
  private javax.swing.JPanel PanelFields;
  private javax.swing.JPasswordField PasswordField;
  private javax.swing.JTextField TextFieldUsername;
  // End of variables declaration//GEN-END:variables

  private MainWindow mw;
}
