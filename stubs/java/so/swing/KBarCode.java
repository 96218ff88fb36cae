/*
 * Stand-in for the host kernel's Swing toolkit: its bar code component.
 */
package so.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import com.google.zxing.oned.Code128Writer;

/**
 * Draws its value as a Code 128 bar code stretched over the component.
 */
public class KBarCode extends JComponent {
	private final String value;

	public KBarCode(String value) {
		this.value = value;
		setForeground(Color.black);
	}

	protected void paintComponent(Graphics g) {
		boolean[] modules = new Code128Writer().encode(value);
		double moduleWidth = (double) getWidth() / modules.length;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(getForeground());
		for (int i = 0; i < modules.length; i++) {
			if (modules[i]) {
				g2.fill(new Rectangle2D.Double(i * moduleWidth, 0, moduleWidth, getHeight()));
			}
		}
	}
}
