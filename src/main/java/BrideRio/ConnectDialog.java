/*
 * Shows a modal dialog that keeps a list of IFU connection entries (server, username, password),
 * stores that list in the user-root Preferences, and passes the selected entry to IFUConnect when
 * Connect is pressed. The constructor builds the widgets, loads the saved entries, hides the
 * username and password panels, sets the button states, and then blocks in setVisible(true). Every
 * path that hides the dialog fires componentHidden, which writes the whole list back. After the
 * constructor returns, callers read isCancelled() and the static isConnected(). The selected list
 * entry, not the text fields, is what Connect uses.
 */
package BrideRio;

import gui.Main;
import gui.Utils;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Make a connection to the IFU controlling this GUI.
 */
public class ConnectDialog extends Dialog {
  // Detail for each IFU configuration
  protected class ConnectionDetails {
    public String serverName;
    public String username;
    public String password;
    /**
     * Computed once in the constructor; later changes to the public serverName do not update it.
     */
    private boolean valid;

    public ConnectionDetails(String serverName, String username, String password)
    {
      this.serverName = serverName;
      this.username = username;
      this.password = password;
      valid = checkValid();
    }

    /**
     * The list renders entries through this method, so a server name "x" appears as "x (invalid)".
     */
    @Override
    public String toString()
    {
      String name = serverName;
      if (!valid)
      {
        name = name + " (invalid)";
      }
      return name;
    }

    public boolean isValid()
    {
      return valid;
    }

    public boolean checkValid()
    {
      // Names of one character or fewer fail. A stored entry whose server key is missing loads as
      // "" and is listed as invalid.
      if (serverName.length() <= 1)
      {
        return false;
      }

      return true;
    }
  }

  private Action doReturn = new AbstractAction() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      // Routes Enter through the Connect button, so Enter and a mouse click run the same handler.
      ConnectDialog.this.ButtonConnect.doClick();}
    };

  public ConnectDialog(Frame parent) {
    // Make this dialog modal
    super(parent, true);
    initComponents();
    setLocationRelativeTo(this);
    // Must come after initComponents, because it fills the model that initComponents creates.
    loadPreferences();
    PanelPassword.setVisible(false);
    PanelUsername.setVisible(false);
    // Nothing is selected at this point (see the model setup), so Connect and Delete start
    // disabled.
    updateStates();

    // Trap enter (return) key
    ButtonConnect.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("released ENTER"),"aReturn");
    ButtonConnect.getActionMap().put("aReturn",doReturn);


    // Returns only after a handler hides the dialog.
    setVisible(true);  // modal blocks
  }

  public static boolean isConnected() {
    // Static, so the result of the last successful connect is visible without a dialog instance;
    // it is set only by the Connect handler.
    return connected;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  private void savePreferences() {
    Utils.logger.fine("Saving connect dialog preferences");

    Preferences prefs = Preferences.userRoot();
    DefaultListModel dlm = (DefaultListModel)ListConnections.getModel();

    // Save number of entries first
    int size = dlm.size();
    // The count is written first, and loadPreferences reads exactly this many entries back.
    // Indexed keys above the count from an earlier, longer list stay in the store but are never
    // read.
    prefs.putInt(PREF_KEY_CONNECT_ENTRIES, size);

    // Save each entry
    for (int i=0; i<size; i++) {
      // Each entry is stored under its key prefix plus its index, for example IFU_CONNECT_IP0 and
      // IFU_CONNECT_UNAME0 for the first entry.
      ConnectionDetails cd = (ConnectionDetails) dlm.get(i);

      prefs.put(PREF_KEY_CONNECT_IP + i, cd.serverName);
      prefs.put(PREF_KEY_CONNECT_UNAME + i, cd.username);
      prefs.put(PREF_KEY_CONNECT_PWORD + i, cd.password);
    }
  }

  private void loadPreferences() {
    Utils.logger.fine("Load connect dialog preferences");

    Preferences prefs = Preferences.userRoot();

    // Get size of detail list
    int size = prefs.getInt(PREF_KEY_CONNECT_ENTRIES, 0);
    DefaultListModel dlm = (DefaultListModel)ListConnections.getModel();

    // A missing or non-positive count falls back to the built-in defaultDetails. That instance
    // field is already set here, because field initializers run before the constructor body.
    if (size <= 0)
    {
      // Add defaults
      for (ConnectionDetails cd : defaultDetails)
      {
        dlm.addElement(cd);
      }
      return;
    }

    // Create list of connection information
    for (int i=0; i<size; i++)
    {
      // Each field defaults to "" when its key is absent, so a partly missing entry still loads,
      // though it may be marked invalid.
      String sName = prefs.get(PREF_KEY_CONNECT_IP + i, "");
      String uname = prefs.get(PREF_KEY_CONNECT_UNAME + i, "");
      String pword = prefs.get(PREF_KEY_CONNECT_PWORD + i, "");

      ConnectionDetails cd = new ConnectionDetails(sName, uname, pword);
      dlm.addElement(cd);
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    PanelCenter = new javax.swing.JPanel();
    // Other methods cast getModel() to DefaultListModel, which relies on the list being built with
    // this model type.
    DefaultListModel listModel = new DefaultListModel();
    ListConnections = new JList(listModel);
    LabelConnectionList = new javax.swing.JLabel();
    PanelEast = new javax.swing.JPanel();
    PanelText = new javax.swing.JPanel();
    LabelDetails = new javax.swing.JLabel();
    PanelServer = new javax.swing.JPanel();
    LabelServer = new javax.swing.JLabel();
    TextFieldServer = new javax.swing.JTextField();
    PanelUsername = new javax.swing.JPanel();
    LabelUsername = new javax.swing.JLabel();
    TextFieldUsername = new javax.swing.JTextField();
    PanelPassword = new javax.swing.JPanel();
    LabelPassword = new javax.swing.JLabel();
    PasswordField = new javax.swing.JPasswordField();
    PanelMessage = new javax.swing.JPanel();
    LabelFailed = new javax.swing.JLabel();
    PanelAddDel = new javax.swing.JPanel();
    ButtonNew = new javax.swing.JButton();
    ButtonDelete = new javax.swing.JButton();
    PanelButtons = new javax.swing.JPanel();
    PanelLeft = new javax.swing.JPanel();
    ButtonConnect = new javax.swing.JButton();
    ButtonCancel = new javax.swing.JButton();

    setAlwaysOnTop(true);
    setTitle("Connection properties");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentHidden(java.awt.event.ComponentEvent evt) {
        formComponentHidden(evt);
      }
    });

    PanelCenter.setLayout(new java.awt.BorderLayout());

    ListConnections.setBackground(UIManager.getDefaults().getColor("Button.background"));
    ListConnections.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5), javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED)));
    ListConnections.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    ListConnections.setToolTipText("Select the database connection to commit the P-Code into.");
    ListConnections.setPreferredSize(new java.awt.Dimension(350, 100));
    // Has no effect, because the model is still empty here and JList ignores an index beyond the
    // model size.
    ListConnections.setSelectedIndex(0);
    ListConnections.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        ListConnectionsValueChanged(evt);
      }
    });

    PanelCenter.add(ListConnections, java.awt.BorderLayout.CENTER);

    LabelConnectionList.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    LabelConnectionList.setText("Connection list");
    PanelCenter.add(LabelConnectionList, java.awt.BorderLayout.NORTH);

    add(PanelCenter, java.awt.BorderLayout.CENTER);

    PanelEast.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 5));
    PanelEast.setToolTipText("Create or edit a connection to a database.");
    PanelEast.setPreferredSize(new java.awt.Dimension(200, 300));
    PanelEast.setLayout(new javax.swing.BoxLayout(PanelEast, javax.swing.BoxLayout.Y_AXIS));

    LabelDetails.setText("Connection properties");
    PanelText.add(LabelDetails);

    PanelEast.add(PanelText);

    PanelServer.setLayout(new java.awt.GridBagLayout());

    LabelServer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    LabelServer.setText("IFU IP");
    LabelServer.setPreferredSize(new java.awt.Dimension(55, 20));
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.ipadx = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    PanelServer.add(LabelServer, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    PanelServer.add(TextFieldServer, gridBagConstraints);

    PanelEast.add(PanelServer);

    PanelUsername.setEnabled(false);
    PanelUsername.setLayout(new java.awt.GridBagLayout());

    LabelUsername.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    LabelUsername.setText("Username");
    LabelUsername.setPreferredSize(new java.awt.Dimension(55, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.ipadx = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    PanelUsername.add(LabelUsername, gridBagConstraints);

    TextFieldUsername.setText("spruce");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    PanelUsername.add(TextFieldUsername, gridBagConstraints);

    PanelEast.add(PanelUsername);

    PanelPassword.setLayout(new java.awt.GridBagLayout());

    LabelPassword.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    LabelPassword.setText("Password");
    LabelPassword.setPreferredSize(new java.awt.Dimension(55, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.ipadx = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    PanelPassword.add(LabelPassword, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    PanelPassword.add(PasswordField, gridBagConstraints);

    PanelEast.add(PanelPassword);

    LabelFailed.setFont(new java.awt.Font("Comic Sans MS", 1, 14));
    LabelFailed.setForeground(new java.awt.Color(204, 0, 0));
    LabelFailed.setText("Connection to IFU failed");
    LabelFailed.setAlignmentX(1.0F);
    PanelMessage.add(LabelFailed);

    PanelEast.add(PanelMessage);

    PanelAddDel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    ButtonNew.setText("Add");
    ButtonNew.setToolTipText("Add a new IFU connection properties to the connection list");
    ButtonNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonNewActionPerformed(evt);
      }
    });

    PanelAddDel.add(ButtonNew);

    ButtonDelete.setText("Delete");
    // Starts disabled; updateStates enables it once an entry is selected.
    ButtonDelete.setEnabled(false);
    ButtonDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonDeleteActionPerformed(evt);
      }
    });

    PanelAddDel.add(ButtonDelete);

    PanelEast.add(PanelAddDel);

    add(PanelEast, java.awt.BorderLayout.EAST);

    PanelButtons.setLayout(new javax.swing.BoxLayout(PanelButtons, javax.swing.BoxLayout.LINE_AXIS));

    PanelLeft.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    ButtonConnect.setText("Connect");
    // Starts disabled for the same reason; the Enter binding also goes through this button.
    ButtonConnect.setEnabled(false);
    ButtonConnect.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonConnectActionPerformed(evt);
      }
    });

    PanelLeft.add(ButtonConnect);

    ButtonCancel.setText("Cancel");
    ButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ButtonCancelActionPerformed(evt);
      }
    });

    PanelLeft.add(ButtonCancel);

    PanelButtons.add(PanelLeft);

    add(PanelButtons, java.awt.BorderLayout.SOUTH);

    pack();
  }//GEN-END:initComponents

  private void formComponentHidden(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden
    // Runs on every hide, whether from a successful connect, Cancel or the window close box, so
    // the list is always saved before the constructor returns.
    savePreferences();
  }//GEN-LAST:event_formComponentHidden

  private void ButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonDeleteActionPerformed
    Utils.logger.fine("Deleting " + ListConnections.getSelectedValue());
    DefaultListModel dlm = (DefaultListModel)ListConnections.getModel();
    // Relies on updateStates having enabled Delete only while an entry is selected.
    dlm.remove(ListConnections.getSelectedIndex());
  }//GEN-LAST:event_ButtonDeleteActionPerformed

  private void ButtonConnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonConnectActionPerformed

    // Deferred to a later event so the click finishes first. The whole connect sequence then runs
    // on the event thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // Reads the stored selected entry without touching the fields, so unsaved edits in the
        // text fields are not used.
        ConnectionDetails cd = getDetails(false);
        if (cd != null) {
          IFUConnect.setConnectionInfo(cd.serverName, cd.username, cd.password);
          Main.mainWindow.setDestination(cd.serverName);
        }
        
        // Without a selection, only the failure label is shown and connected is cleared; the
        // dialog stays open.
        if (cd == null) {
          LabelFailed.setVisible(true);
          connected = false;
          PanelEast.validate();
        } else if (IFUConnect.connectToSTM()) 
        {
          // The GUI server is created only after the STM connection succeeds. If creating it
          // fails, both steps are undone and the dialog stays open for another try.
          if (IFUConnect.createGUIServer()) {
            Utils.reportMessage("Connected to " + cd.toString() + "\n");
            
            connected = true;
            // Hiding triggers the preference save and unblocks the constructor.
            setVisible(false);
            cancelled = false;
          } else {
            IFUConnect.stopGUIServer();
            IFUConnect.disconnectFromSTM();
            JOptionPane.showMessageDialog(null, "Unable to connect to SPRUCE, is another GUI running?");
          }
        } else {
          Utils.reportError("Unable to connect to STM");
        }
      }
    });
  }//GEN-LAST:event_ButtonConnectActionPerformed

  /**
   * Selecting an entry copies it into the text fields, so Add can start from an existing entry and
   * save the edited copy as a new one.
   */
  private void ListConnectionsValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_ListConnectionsValueChanged

    // Only react once the selection has settled
    if (evt.getValueIsAdjusting()) return;

    // Copy the selected details into the fields
    getDetails(true);

    // Update states of all the buttons/controls
    updateStates();

  }//GEN-LAST:event_ListConnectionsValueChanged

  // Enable/disable buttons depending on if selection made
  private void updateStates() {

    boolean selection = (ListConnections.getSelectedIndex() >= 0);

    // Any state update hides the failure message left by an earlier Connect attempt.
    LabelFailed.setVisible(false);
    ButtonConnect.setEnabled(selection);
    ButtonDelete.setEnabled(selection);

  }

  private void ButtonNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonNewActionPerformed

    // Appends the field contents as a new entry and selects it. A server name of one character or
    // fewer is dropped without any message.
    setDetails(true);

    updateStates();
  }//GEN-LAST:event_ButtonNewActionPerformed

  // Cancel and disconnect
  private void ButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ButtonCancelActionPerformed
    // Marks the dialog as cancelled, hides it, which saves the list, and asks the main window to
    // disconnect.
    cancelled = true;
    setVisible(false);
    Main.mainWindow.disconnect();

  }//GEN-LAST:event_ButtonCancelActionPerformed

  // Close dialog
  private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // Leaves the cancelled flag unchanged. That flag starts true and is cleared only by a
    // successful connect, so closing the window also reports cancelled, but without the disconnect
    // call that Cancel makes.
    setVisible(false);
  }//GEN-LAST:event_closeDialog

  /**
   * Get the connection details from the specified element
   * @param toFields Set this true to write details to fields
   */
  private ConnectionDetails getDetails(boolean toFields) {

    int index = ListConnections.getSelectedIndex();
    // Returns null when no entry is selected; the Connect handler treats that as a failed attempt.
    if (index < 0) return null;

    DefaultListModel dlm = (DefaultListModel)ListConnections.getModel();
    ConnectionDetails details = (ConnectionDetails)dlm.getElementAt(index);

    if (toFields) {
      TextFieldServer.setText(details.serverName);
      TextFieldUsername.setText(details.username);
      // Copies the selected entry into the text fields, including the stored password.
      PasswordField.setText(details.password);
    }

    return details;
  }

  /**
   * Make details from fields and setup in specified element
   * @param add Set this true to add details, otherwise it replaces
   */
  private void setDetails(boolean add) {

    ConnectionDetails details = new ConnectionDetails(TextFieldServer.getText(),
                                                      TextFieldUsername.getText(),
                                                      new String(PasswordField.getPassword()));
    if (!details.isValid()) return;

    DefaultListModel dlm = (DefaultListModel)ListConnections.getModel();
    int index = ListConnections.getSelectedIndex();

    // Replace mode removes the entry and reinserts it at the same index, then reselects it so the
    // selection stays put.
    if (!add && (index >= 0)) {
      dlm.remove(index);
      dlm.add(index, details);
      ListConnections.setSelectedIndex(index);
    } else {
      dlm.addElement(details);
      // Append mode selects the new last entry. With 3 entries, the new one lands at index 3 and
      // becomes the selection, which also copies it into the fields and refreshes the buttons.
      ListConnections.setSelectedIndex(dlm.getSize()-1);
    }
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton ButtonCancel;
  private javax.swing.JButton ButtonConnect;
  private javax.swing.JButton ButtonDelete;
  private javax.swing.JButton ButtonNew;
  private javax.swing.JLabel LabelConnectionList;
  private javax.swing.JLabel LabelDetails;
  private javax.swing.JLabel LabelFailed;
  private javax.swing.JLabel LabelPassword;
  private javax.swing.JLabel LabelServer;
  private javax.swing.JLabel LabelUsername;
  private javax.swing.JList ListConnections;
  private javax.swing.JPanel PanelAddDel;
  private javax.swing.JPanel PanelButtons;
  private javax.swing.JPanel PanelCenter;
  private javax.swing.JPanel PanelEast;
  private javax.swing.JPanel PanelLeft;
  private javax.swing.JPanel PanelMessage;
  private javax.swing.JPanel PanelPassword;
  private javax.swing.JPanel PanelServer;
  private javax.swing.JPanel PanelText;
  private javax.swing.JPanel PanelUsername;
  private javax.swing.JPasswordField PasswordField;
  private javax.swing.JTextField TextFieldServer;
  private javax.swing.JTextField TextFieldUsername;
  // End of variables declaration//GEN-END:variables

  // Configure defaults
  ConnectionDetails[] defaultDetails ={
    new ConnectionDetails("192.168.0.57", "spruce", "PASSWORD_PLACEHOLDER")
  };

  // Flag set when cancelled
  private boolean cancelled = true;

  // Flag set if connected
  private static boolean connected = false;

  // Dialog preference keys
  private static final String PREF_KEY_CONNECT_ENTRIES = "IFU_CONNECT_ENTRIES";
  /**
   * These three prefixes get the entry index appended, giving one key per field for each entry.
   */
  private static final String PREF_KEY_CONNECT_IP = "IFU_CONNECT_IP";
  private static final String PREF_KEY_CONNECT_UNAME = "IFU_CONNECT_UNAME";
  private static final String PREF_KEY_CONNECT_PWORD = "IFU_CONNECT_PWORD";
}
