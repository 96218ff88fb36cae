/*
 * Stand-in for the host kernel: a page of an ELF form, whose fields are described in a space
 * index rather than held as components.
 */
package so.kernel.client.elf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

import so.kernel.client.VisualPage;

/**
 * A page whose fields are listed in its space index, in the order they are drawn. Components
 * such as bar codes are children placed at their own bounds, over the page's background image,
 * which is stretched over the whole page. Fonts and colours of the fields are the look and feel's
 * defaults for labels and text fields.
 */
public class ElfVisualPage extends VisualPage {
	private final List<ElfField> spaceIndex = new ArrayList<ElfField>();
	private Icon backgroundImageIcon;

	public ElfVisualPage() {
		setLayout(null);
	}

	/**
	 * @return the fields of the page; adding to it adds a field
	 */
	public List<ElfField> getSpaceIndex() {
		return spaceIndex;
	}

	/**
	 * @return the page's background image, an ImageIcon or an IconResourcer, or null when it has
	 *         none
	 */
	public Icon getBackgroundImageIcon() {
		return backgroundImageIcon;
	}

	/**
	 * @param icon
	 *            the page's background image, an ImageIcon or an IconResourcer, or null for none
	 */
	public void setBackgroundImageIcon(Icon icon) {
		backgroundImageIcon = icon;
		repaint();
	}

	/**
	 * Paints the background image, if any, stretched over the page, behind the children.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (backgroundImageIcon != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.scale((double) getWidth() / backgroundImageIcon.getIconWidth(),
					(double) getHeight() / backgroundImageIcon.getIconHeight());
			backgroundImageIcon.paintIcon(this, g2, 0, 0);
			g2.dispose();
		}
	}

	public boolean getDefaultJLabelOpaque() {
		return false;
	}

	public Color getDefaultJLabelBackground() {
		return UIManager.getColor("Label.background");
	}

	public Font getDefaultJLabelFont() {
		return UIManager.getFont("Label.font");
	}

	public boolean getDefaultKTitleStripeOpaque() {
		return true;
	}

	public Color getDefaultKTitleStripeBackground() {
		return UIManager.getColor("activeCaption");
	}

	public Color getDefaultKTitleStripeForeground() {
		return UIManager.getColor("activeCaptionText");
	}

	public Font getDefaultKTitleStripeFont() {
		return UIManager.getFont("InternalFrame.titleFont");
	}

	public boolean getDefaultJTextFieldOpaque() {
		return true;
	}

	public Color getDefaultJTextFieldBackground() {
		return UIManager.getColor("TextField.background");
	}

	public Color getDefaultJTextFieldForeground() {
		return UIManager.getColor("TextField.foreground");
	}

	public Font getDefaultJTextFieldFont() {
		return UIManager.getFont("TextField.font");
	}
}
