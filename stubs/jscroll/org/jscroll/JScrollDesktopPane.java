/*
 * Stand-in for the JScroll library's JScrollDesktopPane, which no registry serves: only what this
 * program calls. A JPanel holding a JDesktopPane in a JScrollPane; the desktop grows to take in
 * every frame on it, so that the scroll bars reach them.
 */
package org.jscroll;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JScrollDesktopPane extends JPanel {

    private final JDesktopPane desktop = new JDesktopPane() {
        @Override
        public Dimension getPreferredSize() {
            Rectangle all = new Rectangle(getParent().getSize());
            for (JInternalFrame frame : getAllFrames()) {
                all = all.union(frame.getBounds());
            }
            return all.getSize();
        }
    };

    public JScrollDesktopPane() {
        super(new BorderLayout());
        add(new JScrollPane(desktop), BorderLayout.CENTER);
    }

    /**
     * Puts the frame on the desktop, right of the frames already there, shows and selects it.
     */
    public void add(JInternalFrame frame) {
        int x = 0;
        for (JInternalFrame other : desktop.getAllFrames()) {
            x = Math.max(x, other.getX() + other.getWidth());
        }
        frame.setLocation(x, 0);
        desktop.add(frame);
        frame.setVisible(true);
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
        }
        revalidate();
    }

    public void remove(JInternalFrame frame) {
        desktop.remove(frame);
        revalidate();
        repaint();
    }
}
