/*
 * Stand-in for the host kernel's Swing toolkit: images from the classpath.
 */
package so.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads images from the classpath; as an Icon it shows the image of its name.
 */
public class IconResourcer implements Icon {
	private final String name;

	/**
	 * @param name
	 *            the image's path in the classpath, such as "img/LogoPrintout.gif"
	 */
	public IconResourcer(String name) {
		this.name = name;
	}

	/**
	 * @return the image at that path in the classpath, or null when there is none
	 */
	public static ImageIcon getIcon(String name) {
		URL url = IconResourcer.class.getClassLoader().getResource(name);
		return url == null ? null : new ImageIcon(url);
	}

	public ImageIcon getImageIcon() {
		return getIcon(name);
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		getImageIcon().paintIcon(c, g, x, y);
	}

	public int getIconWidth() {
		return getImageIcon().getIconWidth();
	}

	public int getIconHeight() {
		return getImageIcon().getIconHeight();
	}
}
