/*
 * Test helpers that act as a user would: they press buttons and menu items on the Swing thread,
 * find components by type and button text, and poll with waitFor until the program shows the
 * expected state. startIFU runs the Java source under stubs/ifu as a separate process, and its
 * output goes to a log file that the tests read to see which messages arrived.
 */
package gui;

import BrideRio.ConfigList;
import BrideRio.ConnectDialog;
import BrideRio.LogonDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user does, against the IFU stand-in of stubs/ifu.
 */
final class Driver {
   /**
    * Each startIFU overwrites this file, so the log covers only the current IFU process.
    */
   static final File IFU_LOG = new File("target/ifu-stand-in.log");
   private static Process ifu;

   static void startIFU(String dataFile) throws Exception {
      // Launched as a single-file source program with the running JVM's java, with output and
      // errors merged into the log.
      ifu = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ifu/IFUStandIn.java", dataFile)
            .redirectErrorStream(true).redirectOutput(IFU_LOG).start();
      // The process prints "listening" once its server socket is open; before that, a connect from
      // the GUI would fail.
      waitFor(() -> ifuLog().contains("listening"), 30000);
   }

   static void stopIFU() throws Exception {
      ifu.destroy();
      ifu.waitFor();
   }

   static String ifuLog() {
      try {
         return Files.readString(IFU_LOG.toPath());
      } catch (Exception e) {
         // Before the process has created the file, the log reads as empty rather than failing the
         // poll.
         return "";
      }
   }

   static void startGUI() throws Exception {
      Main.main(new String[0]);
      waitFor(() -> Main.mainWindow != null && Main.mainWindow.isShowing(), 10000);
   }

   /** An item of the main window's menus: menu 1 is Connection, its items Connect, Download, -, Disconnect. */
   static JMenuItem menu(int menu, int item) {
      return Main.mainWindow.getJMenuBar().getMenu(menu).getItem(item);
   }

   /** Clicks later on the Swing thread, as a click that opens a modal dialog does not return. */
   static void click(AbstractButton button) {
      // Returns at once; the caller waits for the effect with waitFor or window.
      SwingUtilities.invokeLater(button::doClick);
   }

   static void onEDT(Runnable action) throws Exception {
      SwingUtilities.invokeAndWait(action);
   }

   static <T extends Window> T window(Class<T> type) throws Exception {
      waitFor(() -> showing(type) != null, 10000);
      return showing(type);
   }

   static <T extends Window> T showing(Class<T> type) {
      for (Window w : Window.getWindows()) {
         if (type.isInstance(w) && w.isShowing()) return type.cast(w);
      }
      return null;
   }

   /** All the components of a type under root, depth first; with text, only the buttons that show it. */
   static <T> List<T> findAll(Container root, Class<T> type, String text) {
      List<T> found = new ArrayList<>();
      for (Component c : root.getComponents()) {
         // When text is given, every component of the type is cast to AbstractButton, so text only
         // works with button types. The search still goes inside a match, since a match can also
         // be a container.
         if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) found.add(type.cast(c));
         if (c instanceof Container) found.addAll(findAll((Container) c, type, text));
      }
      return found;
   }

   static <T> T find(Container root, Class<T> type, String text) {
      return findAll(root, type, text).get(0);
   }

   /** Connection > Connect, then 127.0.0.1 added to the list and connected to. */
   static void connect() throws Exception {
      click(menu(1, 0));
      ConnectDialog cd = window(ConnectDialog.class);
      onEDT(() -> {
         // The dialog's first text field takes the address before Add puts it in the list.
         find(cd, JTextField.class, null).setText("127.0.0.1");
         find(cd, JButton.class, "Add").doClick();
      });
      click(find(cd, JButton.class, "Connect"));
   }

   static void logon(String username, String password) throws Exception {
      LogonDialog ld = window(LogonDialog.class);
      onEDT(() -> {
         // JPasswordField extends JTextField, so the password field is the second match, after the
         // username field.
         List<JTextField> fields = findAll(ld, JTextField.class, null);
         fields.get(0).setText(username);
         fields.get(1).setText(password);
      });
      click(find(ld, JButton.class, "Logon"));
   }

   /** Connects, logs on and waits for Download to be enabled. */
   static void connectAndLogon(String username, String password) throws Exception {
      connect();
      logon(username, password);
      waitFor(() -> menu(1, 1).isEnabled(), 10000);
   }

   /** Connection > Download: the layouts it lists. */
   static List<String> download() throws Exception {
      click(menu(1, 1));
      JList<?> list = find(window(ConfigList.class), JList.class, null);
      waitFor(() -> list.getModel().getSize() > 0, 10000);
      List<String> names = new ArrayList<>();
      // Reads the list model once the first entry has appeared; the entries are assumed to be
      // Strings.
      for (int i = 0; i < list.getModel().getSize(); i++) names.add((String) list.getModel().getElementAt(i));
      return names;
   }

   /** Loads a layout from the open Download dialog and waits for its window. */
   static ConfigurationView load(String name) throws Exception {
      ConfigList cl = showing(ConfigList.class);
      onEDT(() -> find(cl, JList.class, null).setSelectedValue(name, false));
      click(find(cl, JButton.class, "Load"));
      waitFor(() -> view(name) != null, 10000);
      return view(name);
   }

   static ConfigurationView view(String title) {
      for (ConfigurationView cv : findAll(Main.mainWindow.getContentPane(), ConfigurationView.class, null)) {
         if (cv.getTitle().equals(title)) return cv;
      }
      return null;
   }

   static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
      // A condition that is already true returns at once. Otherwise it is polled every 50 ms, and
      // once the deadline passes an AssertionError ends the test.
      long end = System.currentTimeMillis() + millis;
      while (!condition.getAsBoolean()) {
         if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
         Thread.sleep(50);
      }
   }
}
