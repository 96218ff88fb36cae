/*
 * Stand-in for the host kernel's Swing toolkit: its confirm and message dialogs.
 */
package so.swing;

import javax.swing.JOptionPane;

/**
 * The kernel's option pane; its dialogs are those of JOptionPane.
 */
public class KOptionPane extends JOptionPane {
}
