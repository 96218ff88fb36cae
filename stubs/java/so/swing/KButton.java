/*
 * Stand-in for the host kernel's Swing toolkit: its button.
 */
package so.swing;

import javax.swing.JButton;

/**
 * A button that runs its actionPerformed() when it is clicked.
 */
public abstract class KButton extends JButton {

	public KButton(String text) {
		super(text);
		addActionListener(e -> actionPerformed());
	}

	/**
	 * What the button does when it is clicked.
	 */
	public abstract void actionPerformed();
}
