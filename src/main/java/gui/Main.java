/*
 * Creates and shows the main window on the Swing thread; mainWindow stays null until then, so
 * tests poll for it.
 */
package gui;

import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Starts the GUI and holds its main window.
 */
public class Main {
   public static MainWindow mainWindow;

   public static void logException(Exception e) {
      Utils.logger.log(Level.SEVERE, e.toString(), e);
   }

   public static void main(String[] args) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            mainWindow = new MainWindow();
            mainWindow.setVisible(true);
         }
      });
   }
}
