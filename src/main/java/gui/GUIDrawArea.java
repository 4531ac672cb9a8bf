/*
 * A panel with no layout manager, so children keep their set bounds; it remembers its owning
 * window.
 */
package gui;

/**
 * Panel of a ConfigurationView that holds the layout's objects, each at its own bounds.
 */
public class GUIDrawArea extends javax.swing.JPanel {
   private final ConfigurationView guiWindow;

   public GUIDrawArea(ConfigurationView guiWindow) {
      super(null);
      this.guiWindow = guiWindow;
   }

   public ConfigurationView getGUIWindow() {
      return guiWindow;
   }
}
