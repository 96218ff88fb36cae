/*
 * Stand-in for the host kernel: one page of a form as shown on screen.
 */
package so.kernel.client;

import javax.swing.JPanel;

/**
 * One page of a form; its components are what the page shows.
 */
public class VisualPage extends JPanel {
}
