/*
 * Stand-in for the host kernel: one printed page with a header, a footer and the content that
 * the rules place on it. It does the real layout and drawing.
 */
package so.kernel.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A page of the imageable area of a PageFormat: a header with an icon and a title, a footer with
 * a text and the page number, and between them the room for content. Content is placed from the
 * top-left corner of that room, in centimetres, and drawn in the order it was added. Fonts are
 * given in points.
 */
public class PrintablePage implements Printable {
	/** Points per centimetre. */
	private static final double CM = 72 / 2.54;
	/** Height of the header, in centimetres. */
	private static final double HEADER_HEIGHT = 1.5;
	/** Height of the footer, in centimetres. */
	private static final double FOOTER_HEIGHT = 1.0;
	private static final Font HEADER_FONT = new Font("SansSerif", Font.BOLD, 12);
	private static final Font FOOTER_FONT = new Font("SansSerif", Font.PLAIN, 8);

	/** Something added to the page, drawn with the content room's origin at (0, 0), in points. */
	private interface Item {
		void draw(Graphics2D g);
	}

	private final PageFormat pageFormat;
	private final String title;
	private final ImageIcon icon;
	private final String footer;
	private final int pageNo;
	private final List<Item> items = new ArrayList<Item>();
	/** Points per unit of what is added. */
	private double unit = CM;

	/**
	 * @param title
	 *            the header's title, or null for none
	 * @param icon
	 *            the header's icon, or null for none
	 * @param footer
	 *            the footer's text, or null for none
	 * @param pageNo
	 *            the number printed in the footer
	 */
	public PrintablePage(PageFormat pageFormat, String title, ImageIcon icon, String footer, int pageNo) {
		this.pageFormat = pageFormat;
		this.title = title;
		this.icon = icon;
		this.footer = footer;
		this.pageNo = pageNo;
	}

	/**
	 * @return the width of the room for content, in centimetres
	 */
	public double getPrintableWidth() {
		return pageFormat.getImageableWidth() / CM;
	}

	/**
	 * @return the height of the room for content, below the header and above the footer, in
	 *         centimetres
	 */
	public double getPrintableHeight() {
		return pageFormat.getImageableHeight() / CM - HEADER_HEIGHT - FOOTER_HEIGHT;
	}

	/**
	 * What is added after this call is placed and sized in centimetres.
	 */
	public void setCmUnit() {
		unit = CM;
	}

	/**
	 * Adds the outline of a rectangle.
	 */
	public void addBox(double x, double y, double width, double height, float lineWidth, final Color colour) {
		final Shape box = rectangle(x, y, width, height);
		final BasicStroke stroke = new BasicStroke(lineWidth);
		items.add(g -> {
			g.setColor(colour);
			g.setStroke(stroke);
			g.draw(box);
		});
	}

	/**
	 * Adds a filled rectangle.
	 */
	public void addRectangle(double x, double y, double width, double height, final Color colour) {
		final Shape rectangle = rectangle(x, y, width, height);
		items.add(g -> {
			g.setColor(colour);
			g.fill(rectangle);
		});
	}

	/**
	 * Adds a text whose baseline starts at (x, y).
	 */
	public void addString(double x, double y, String text, Font font, Color colour) {
		addString(x, y, text, font, colour, false);
	}

	/**
	 * Adds a text on the baseline y; right aligned, it ends at x, otherwise it starts there.
	 */
	public void addString(double x, double y, final String text, final Font font, final Color colour,
			final boolean rightAligned) {
		final double left = x * unit;
		final double baseline = y * unit;
		items.add(g -> {
			g.setFont(font);
			g.setColor(colour);
			double start = left;
			if (rightAligned) {
				start -= font.getStringBounds(text, g.getFontRenderContext()).getWidth();
			}
			g.drawString(text, (float) start, (float) baseline);
		});
	}

	/**
	 * Adds each line of the text under the one before, lineHeight apart, the first on the
	 * baseline y.
	 */
	public void addMultiLineString(double x, double y, double lineHeight, String text, Font font, Color colour) {
		String[] lines = text.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			addString(x, y + i * lineHeight, lines[i], font, colour);
		}
	}

	/**
	 * Adds the component, painted scaled into the given box.
	 */
	public void addComponent(double x, double y, double width, double height, Component component) {
		addScaledComponent(x, y, width * unit / component.getWidth(), height * unit / component.getHeight(), component);
	}

	/**
	 * Adds the component, painted at its own size.
	 */
	public void addComponent(double x, double y, Component component) {
		addScaledComponent(x, y, 1, 1, component);
	}

	private void addScaledComponent(double x, double y, final double xScale, final double yScale,
			final Component component) {
		final double left = x * unit;
		final double top = y * unit;
		items.add(g -> {
			Graphics2D cg = (Graphics2D) g.create();
			cg.translate(left, top);
			cg.scale(xScale, yScale);
			// With a clip of its own, the component does not set one: the vector writers place
			// a clip set under nested transforms wrongly.
			cg.clipRect(0, 0, component.getWidth(), component.getHeight());
			component.print(cg);
			cg.dispose();
		});
	}

	/**
	 * Draws the header, the footer and the content in the imageable area of the page format.
	 */
	public int print(Graphics graphics, PageFormat format, int pageIndex) {
		Graphics2D g = (Graphics2D) graphics.create();
		g.translate(format.getImageableX(), format.getImageableY());
		double width = format.getImageableWidth();
		double height = format.getImageableHeight();
		double header = HEADER_HEIGHT * CM;
		double footerTop = height - FOOTER_HEIGHT * CM;

		g.setColor(Color.black);
		g.setStroke(new BasicStroke(0.5f));
		double titleX = 0;
		if (icon != null && icon.getIconHeight() > 0) {
			double iconHeight = header - 8;
			double iconWidth = icon.getIconWidth() * iconHeight / icon.getIconHeight();
			g.drawImage(icon.getImage(), 0, 0, (int) iconWidth, (int) iconHeight, null);
			titleX = iconWidth + 6;
		}
		g.setFont(HEADER_FONT);
		if (title != null) {
			g.drawString(title, (float) titleX, (float) (header - 12));
		}
		g.draw(new Line2D.Double(0, header - 4, width, header - 4));

		g.draw(new Line2D.Double(0, footerTop + 4, width, footerTop + 4));
		g.setFont(FOOTER_FONT);
		float footerBaseline = (float) (footerTop + 16);
		if (footer != null) {
			g.drawString(footer, 0f, footerBaseline);
		}
		String number = "Page " + pageNo;
		double numberWidth = FOOTER_FONT.getStringBounds(number, g.getFontRenderContext()).getWidth();
		g.drawString(number, (float) (width - numberWidth), footerBaseline);

		g.translate(0, header);
		for (Item item : items) {
			item.draw(g);
		}
		g.dispose();
		return PAGE_EXISTS;
	}

	private Shape rectangle(double x, double y, double width, double height) {
		return new Rectangle2D.Double(x * unit, y * unit, width * unit, height * unit);
	}
}
