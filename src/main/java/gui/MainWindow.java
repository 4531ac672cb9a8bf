package gui;

import BrideRio.ConfigList;
import BrideRio.ConnectDialog;
import BrideRio.IFUConnect;
import BrideRio.IFUMessages;
import BrideRio.LogonDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jscroll.JScrollDesktopPane;

public class MainWindow extends javax.swing.JFrame {
   JScrollDesktopPane dPane;  //JDesktopPane for holding 0 or more ConfigurationViews
   /**
    * Static and shared by every MainWindow. Titles are kept unique, so one entry can stand for
    * several views with the same title.
    */
   private static LinkedList<String> windowNames = new LinkedList<String>(); //Maintain our own copy of window names
   /**
    * A view is appended on every addWindow call, even when its title is already in windowNames.
    */
   private static LinkedList<ConfigurationView> windowCV = new LinkedList<ConfigurationView>(); //Maintain our own copy of ConfigurationViews

   private static final java.util.concurrent.ExecutorService reloadThread = java.util.concurrent.Executors.newSingleThreadExecutor();

   private int user_level = 0; //not connected
   private String destination = ""; //holds current download destination
   private boolean ldcancelled = false;

   public MainWindow() {
      // Loads the icon from the classpath root, so logo.png must be packaged under /gui.
      setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/logo.png")));
      initComponents();
      // The desktop pane is created after initComponents so that it sits in CENTER while the
      // status label sits in SOUTH.
      dPane = new JScrollDesktopPane();
      getContentPane().add(dPane, BorderLayout.CENTER);
      // A null argument centres the frame on the screen.
      setLocationRelativeTo(null);
   }

   /**
    * Default status colour, the same dark green the label is given in initComponents.
    */
   static public void setStatusText(String text) {
      setStatusText(text, new Color(0,102,51));
   }
   
   static public void setStatusText(String text, Color col) {
      LabelStatusWindow.setForeground(col);      
      // The leading space keeps the text off the label's line border.
      LabelStatusWindow.setText(" "+text);
   }

   static public String getStatusText() {
      return LabelStatusWindow.getText();
   }

   public int getUser_level() {
      return user_level;
   }
   
   public void setUser_level(int user_level) {
      this.user_level = user_level;
   }

   public void setDestination(String _destination) { //sets _destination as new destination
      destination = _destination;
   }

   public String getDestination() {  //returns destination
      return destination;
   }

   public void setLdCancelled(boolean _ldcancelled) {
      ldcancelled = _ldcancelled;
   }
/**
 * Adds a new ConfigurationView to the Desktop pane
 * @param cv ConfigurationView to add
 */
   public void addWindow(ConfigurationView cv) {
      // Only the first view with a given title adds a name; windowExists relies on this list.
      if(!windowNames.contains(cv.getTitle())) windowNames.add(cv.getTitle());
      windowCV.add(cv);
      dPane.add(cv);
      dPane.repaint();
   }
/**
 * Removes cv from Desktop Pane
 * @param cv ConfigurationView to be removed
 */
   public void removeWindow(ConfigurationView cv) {
      dPane.remove(cv);
      // The view is taken off the pane before closeWindow runs.
      cv.closeWindow();
      dPane.repaint();
      // Removes only the first matching title.
      windowNames.remove(cv.getTitle());
      windowCV.remove(cv);
   }
/**
 * Removes all the ConfigurationView windows from the Desktop Pane
 */
   public void removeAllWindows() {
      ConfigurationView cv;
      int numItemsInList = windowCV.size();
      for(int itemInList = 0; itemInList < numItemsInList; itemInList++) {
         cv = windowCV.get(itemInList);
         cv.stopWindow();
      }
      // The whole pane is replaced rather than each frame being removed from it.
      getContentPane().remove(dPane);
      dPane = new JScrollDesktopPane();
      getContentPane().add(dPane, BorderLayout.CENTER);
      // windowNames is left intact so reloadAllWindows can re-request each layout by name
      // afterwards; disconnect clears it separately.
      windowCV.clear();
   }
/**
 * Checks to see if a window is open
 * @param windowName Name of window
 * @return true if window is open or false if it is not open
 */
   public boolean windowExists(String windowName) {
      return windowNames.contains(windowName);
   }
/**
 * Starts all the ConfigurationView windows
 */
   public void startAllWindows() {
      ConfigurationView cv;
      int itemInList = 0;
      int numItemsInList = windowCV.size();
      while(itemInList < numItemsInList) {
         cv = windowCV.get(itemInList);
         cv.startWindow();
         itemInList++;
         // 100 ms between starts; on interrupt the flag is restored and the loop carries on.
         try {Thread.sleep(100);} //wait a bit for thread to start
         catch (InterruptedException ex) {Thread.currentThread().interrupt();}
      }

   }
/**
 * Stops all the ConfigurationView windows (but does not delete them)
 */
   public void stopAllWindows() {
      ConfigurationView cv;
      int numItemsInList = windowCV.size();
      for(int itemInList = 0; itemInList < numItemsInList; itemInList++) {
         cv = windowCV.get(itemInList);
         cv.stopWindow();         
      }
   }
/**
 * Reloads all the ConfigurationView windows
 */
   public void reloadAllWindows() {
      int itemInList = 0;
      // The count is taken from the names, which survive the removeAllWindows call below.
      int numItemsInList = windowNames.size();
      //First, remove ( and stop) the existing windows
      removeAllWindows();
      //Now, re-load each layout from the IFU
      while(itemInList < numItemsInList) {
         final String layoutName = windowNames.get(itemInList);
         // Each reload is queued on the reload thread, one Runnable per layout name, so that its
         // wait below does not hold up the Swing event thread.
         reloadThread.execute(new Runnable() {
            @Override
            public void run() {
              try {
                  ConfigurationView cv = new ConfigurationView(); 
                  cv.setTitle(layoutName);
                  // Polls every 10 ms until no config event is registered, so a new request is
                  // issued only once the previous registration has cleared.
                  while (IFUConnect.isConfigEventRegistered()) {Thread.sleep(10);}
                  // A disconnect while waiting clears the names: the layout is no longer wanted.
                  if (!windowNames.contains(layoutName)) return;
                  IFUMessages.getConfigFromIFU(cv, layoutName);
               }
               catch (InterruptedException ex) {
               Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
               }
            }
         }); 
        
         itemInList++;
         // Spaces out the queued reloads by 100 ms. An interrupt restores the flag and does not
         // stop the loop.
         try {Thread.sleep(100);} //wait a bit for thread to start
         catch (InterruptedException ex) {Thread.currentThread().interrupt();}
      }
   }
/**
 * Method to disable the Download menu and disconnect menu items and enable the connect item
 */
   public void disableWindows() {
      MenuItemDownload.setEnabled(false);
      MenuItemDisconnect.setEnabled(false);
      MenuItemConnectDB.setEnabled(true);
   }
/**
 * Method to disable the Download menu item
 */
   public void disableDownload() {
      MenuItemDownload.setEnabled(false);
   }

/**
 * Method to enable the Download menu item
 */
   public void enableDownload() {
      MenuItemDownload.setEnabled(true);
   }


   private void initComponents() {
      MenuBar = new JMenuBar();
      MenuFile = new JMenu();
      MenuQuit = new JMenuItem();
      MenuConnect = new JMenu();
      MenuItemConnectDB = new JMenuItem();
      MenuItemDownload = new JMenuItem();
      jSeparator1 = new JPopupMenu.Separator();
      MenuItemDisconnect = new JMenuItem();
      MenuHelp = new JMenu();
      MenuAbout = new JMenuItem();

      // Closing the window, the Closed event and Quit all call disconnect, so disconnect may run
      // more than once and must tolerate that.
      setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
      setTitle("SPRUCE GUI");
      setPreferredSize(new java.awt.Dimension(800, 600));
      addWindowListener(new java.awt.event.WindowAdapter() {
         @Override
         public void windowClosed(java.awt.event.WindowEvent evt) {
            formWindowClosed(evt);
         }
         @Override
         public void windowClosing(java.awt.event.WindowEvent evt) {
            formWindowClosing(evt);
         }
      });

      LabelStatusWindow.setForeground(new Color(0,102,51));
      LabelStatusWindow.setText(" System status");
      LabelStatusWindow.setToolTipText("Display's various system messages");
      LabelStatusWindow.setBorder(javax.swing.BorderFactory.createLineBorder(new Color(0, 0, 0)));
      getContentPane().add(LabelStatusWindow, BorderLayout.SOUTH);

      MenuFile.setText("File");

      MenuQuit.setText("Quit");
      MenuQuit.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            MenuQuitActionPerformed(evt);
         }
      });
      MenuFile.add(MenuQuit);

      MenuBar.add(MenuFile);

      MenuConnect.setText("Connection");

      MenuItemConnectDB.setText("Connect");
      MenuItemConnectDB.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            MenuItemConnectDBActionPerformed(evt);
         }
      });
      MenuConnect.add(MenuItemConnectDB);

      MenuItemDownload.setText("Download");
      MenuItemDownload.setToolTipText("Download a layout from the database");
      // Download and Disconnect stay disabled until a connection and logon succeed.
      MenuItemDownload.setEnabled(false);
      MenuItemDownload.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            MenuItemDownloadActionPerformed(evt);
         }
      });
      MenuConnect.add(MenuItemDownload);
      MenuConnect.add(jSeparator1);

      MenuItemDisconnect.setText("Disconnect");
      MenuItemDisconnect.setToolTipText("Disconnect from STM Server");
      MenuItemDisconnect.setEnabled(false);
      MenuItemDisconnect.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            MenuItemDisconnectActionPerformed(evt);
         }
      });
      MenuConnect.add(MenuItemDisconnect);

      MenuBar.add(MenuConnect);

      MenuHelp.setText("Help");

      MenuAbout.setText("About");
      MenuAbout.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            MenuAboutActionPerformed(evt);
         }
      });
      MenuHelp.add(MenuAbout);

      MenuBar.add(MenuHelp);

      setJMenuBar(MenuBar);

      pack();
   }
 
   private void MenuAboutActionPerformed(ActionEvent evt) {
      AboutDialog ad = new AboutDialog(this, true);
      ad.setVisible(true);
   }
/**
 * Remove all ConfigurationView windows, stop the GUI server and disconnect from the STM
 */
   public void disconnect() {
      // Views are stopped before the GUI server is stopped and the STM link is dropped.
      removeAllWindows();
      // Needed here because removeAllWindows keeps the names.
      windowNames.clear();  //Remove window names
      IFUConnect.stopGUIServer();
      IFUConnect.disconnectFromSTM();
      MenuItemDownload.setEnabled(false);
      MenuItemDisconnect.setEnabled(false);
      MenuItemConnectDB.setEnabled(true);
      Utils.reportMessage("Disconnected");
   }
 
   private void MenuItemDisconnectActionPerformed(ActionEvent evt) {                                                    
      // 0 is YES_OPTION; No or closing the dialog leaves the connection untouched.
      if (javax.swing.JOptionPane.showConfirmDialog(this, "Confirm disconnect from STM", "Disconnect", javax.swing.JOptionPane.YES_NO_OPTION) == 0) {
         disconnect();
      }
   }                                                   
  
   private void formWindowClosing(WindowEvent evt) {
      Utils.reportMessage("GUI shutting down...");
      disconnect();
      Utils.reportMessage("GUI closed.");            
   }

   private void MenuItemDownloadActionPerformed(ActionEvent evt) {
      new ConfigList(this);
   }
   
   private void MenuItemConnectDBActionPerformed(ActionEvent evt) {
      //Connection dialog
      ConnectDialog cd = new ConnectDialog(this);
      // The logon dialog is only shown when the connect dialog reports a connection.
      if(!cd.isCancelled()&&ConnectDialog.isConnected()) new LogonDialog(this);  //Call for login information unless connection cancelled
      // ldcancelled is set through setLdCancelled and keeps its last value; it is not reset here.
      if(!cd.isCancelled()&&!ldcancelled) {
         MenuItemDisconnect.setEnabled(true);
         MenuItemConnectDB.setEnabled(false);
         MenuItemDownload.setEnabled(true);
      }
   }

   private void MenuQuitActionPerformed(ActionEvent evt) {
      Utils.reportMessage("GUI shutting down...");
      disconnect();
      Utils.reportMessage("GUI closed.");
      // Exits only after the disconnect has run.
      System.exit(0);
   }

   private void formWindowClosed(WindowEvent evt) {
      Utils.reportMessage("GUI shutting down...");
      disconnect();
      Utils.reportMessage("GUI closed.");  
   }

   /**
    * Static so the static setStatusText methods can reach it. It is initialised when the class
    * loads, before the constructor calls initComponents.
    */
   private static final JLabel LabelStatusWindow = new JLabel();
   private JMenuItem MenuAbout;
   private JMenuBar MenuBar;
   private JMenu MenuConnect;
   private JMenu MenuFile;
   private JMenu MenuHelp;
   private JMenuItem MenuItemConnectDB;
   private JMenuItem MenuItemDisconnect;
   private JMenuItem MenuItemDownload;
   private JMenuItem MenuQuit;
   private javax.swing.JPopupMenu.Separator jSeparator1;

}
