/*
 * Shows a modal dialog that lists the GUI layouts the IFU offers for the main window's user level
 * and opens the chosen one. The constructor builds the widgets and then blocks in setVisible(true)
 * until a handler hides the dialog. When the window opens, formWindowOpened sends the request with
 * this dialog as the Callback. The reply arrives in receivedEvent, which fills the list, or in
 * receivedError, which closes the dialog. Load hands the selected name to IFUMessages for a new
 * ConfigurationView, and both Load and Close hide and dispose the dialog.
 */
package BrideRio;

import gui.ConfigurationView;
import gui.Main;
import gui.MainWindow;
import gui.Utils;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * @description
 * Modal dialog to present and enable selection of GUI configurations that
 * can be loaded from the IFU.
 */
public class ConfigList extends javax.swing.JDialog implements Callback
{
  // IFU GUI layout list received event
  public void receivedEvent(byte buffer[])
  {
    Vector<String> layoutNames = new Vector<String>();
    int buffer_index = 0;

    // The reply begins with a two-byte item count read by Utils.processByte2, so entries start at
    // offset 2.
    int items = Utils.processByte2(buffer, buffer_index);
    buffer_index += 2;
    Utils.dump(buffer, items + " items in config list");

    for (int i = 0; i < items; i++)
    {
      String text = Utils.processByteToString(buffer, buffer_index);
      // Each entry is taken to occupy its character count plus two bytes. For example, a first
      // entry "Main" spans 6 bytes, so the next entry is read from offset 8.
      buffer_index += text.length() + 2;
      Utils.logger.fine("Found layout : " + text);
      // Layouts for which the main window already has a window are skipped, so only layouts that
      // are not yet open are offered.
      if (!Main.mainWindow.windowExists(text)) {
        model.addElement(text);
        layoutNames.addElement(text);
      }
    }
    // Put the config list under this class
    ListConfigs.setListData(layoutNames);
    ListConfigs.repaint();
    // With an empty list, JList ignores index 0 and leaves nothing selected, so Load then returns
    // without doing anything.
    ListConfigs.setSelectedIndex(0);
  }
  
  // IFU GUI layout list received error
  public void receivedError(byte buffer[])
  {
    Utils.reportError("No layouts found for current user");
    // The handler ignores its event argument, so passing null is enough to hide and dispose the
    // dialog.
    ButtonCloseActionPerformed(null); // Immitate button press to close
  }
  
  /** Creates new form ConfigList */
  public ConfigList(MainWindow mw)
  {
    // A modal dialog owned by the main window, so the setVisible(true) below blocks the
    // constructor's caller.
    super(mw, true);
    // Create widgets
    initComponents();
    setLocationRelativeTo(this);
    setVisible(true);
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    ScrollPane = new javax.swing.JScrollPane();
    ListConfigs = new javax.swing.JList();
    PanelButtons = new javax.swing.JPanel();
    ButtonLoad = new javax.swing.JButton();
    ButtonClose = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Load GUI configurations");
    setAlwaysOnTop(true);
    setMinimumSize(new java.awt.Dimension(300, 500));
    setPreferredSize(new java.awt.Dimension(300, 500));
    setResizable(false);
    // The request is sent only once the window is actually showing, so the reply always reaches a
    // live dialog.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(java.awt.event.WindowEvent evt) {
        formWindowOpened(evt);
      }
    });

    ScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
    ListConfigs.setToolTipText("Select a GUI config to load");
    ScrollPane.setViewportView(ListConfigs);

    getContentPane().add(ScrollPane, java.awt.BorderLayout.CENTER);

    PanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    ButtonLoad.setText("Load");
    ButtonLoad.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonLoadActionPerformed(evt);
      }
    });

    PanelButtons.add(ButtonLoad);

    ButtonClose.setText("Close");
    ButtonClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonCloseActionPerformed(evt);
      }
    });

    PanelButtons.add(ButtonClose);

    getContentPane().add(PanelButtons, java.awt.BorderLayout.SOUTH);

    pack();
  }//GEN-END:initComponents

  
  private void ButtonLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonLoadActionPerformed
    // Copied into a final local so the Runnable below can use it after the dialog has been
    // disposed.
    final String layoutName = (String)ListConfigs.getSelectedValue();
    if (layoutName == null) return;
    setVisible(false);
    // The view is built after the current event has finished, and the layout content is requested
    // from the IFU into that view.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ConfigurationView cv = new ConfigurationView();
        cv.setTitle(layoutName);
        cv.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        IFUMessages.getConfigFromIFU(cv,layoutName);
      }
    });
    dispose();
  }//GEN-LAST:event_ButtonLoadActionPerformed
  
  private void ButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonCloseActionPerformed
    setVisible(false);
    dispose();
  }//GEN-LAST:event_ButtonCloseActionPerformed
  
  private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    // If the send fails, the failure is only logged; the dialog stays open with an empty list
    // until Close is pressed.
    boolean sentMessage = IFUMessages.getConfigListFromIFU(this, Main.mainWindow.getUser_level());
    if (!sentMessage) Utils.logger.warning("Failed to send config request message to IFU");
  }//GEN-LAST:event_formWindowOpened
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton ButtonClose;
  private javax.swing.JButton ButtonLoad;
  private javax.swing.JList ListConfigs;
  private javax.swing.JPanel PanelButtons;
  private javax.swing.JScrollPane ScrollPane;
  // End of variables declaration//GEN-END:variables
  
  private DefaultListModel model = new DefaultListModel();  
  
}
