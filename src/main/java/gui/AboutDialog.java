/*
 * Shows a fixed name and purpose line with a Close button. The caller chooses modality and must
 * make the dialog visible, as the constructor only builds and centres it.
 */
package gui;

/**
 * Modal dialog that names the program.
 */
public class AboutDialog extends javax.swing.JDialog {

   public AboutDialog(java.awt.Frame parent, boolean modal) {
      super(parent, modal);
      initComponents();
      // Centred after initComponents, because pack() there sets the size that the centring uses.
      setLocationRelativeTo(parent);
   }

   private void initComponents() {
      LabelName = new javax.swing.JLabel();
      LabelPurpose = new javax.swing.JLabel();
      PanelButtons = new javax.swing.JPanel();
      ButtonClose = new javax.swing.JButton();

      // The close box disposes the dialog just as the Close button does.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("About");
      setResizable(false);

      // Keeps the look and feel's font face, only bold at 16 points.
      LabelName.setFont(LabelName.getFont().deriveFont(java.awt.Font.BOLD, 16f));
      LabelName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      LabelName.setText("SPRUCE GUI");
      LabelName.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 20, 5, 20));
      getContentPane().add(LabelName, java.awt.BorderLayout.NORTH);

      LabelPurpose.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      LabelPurpose.setText("Operator's GUI for the IFU");
      LabelPurpose.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
      getContentPane().add(LabelPurpose, java.awt.BorderLayout.CENTER);

      ButtonClose.setText("Close");
      ButtonClose.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            ButtonCloseActionPerformed(evt);
         }
      });
      PanelButtons.add(ButtonClose);
      getContentPane().add(PanelButtons, java.awt.BorderLayout.SOUTH);

      pack();
   }

   private void ButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
      // Hiding first releases a caller waiting in setVisible(true) on a modal instance; dispose
      // then frees the native window.
      setVisible(false);
      dispose();
   }

   private javax.swing.JButton ButtonClose;
   private javax.swing.JLabel LabelName;
   private javax.swing.JLabel LabelPurpose;
   private javax.swing.JPanel PanelButtons;
}
