/*
 * Builds a sample document of two forms in the shared main window, then exports or prints it with
 * the rule named by the single argument. On the event thread, main calls showDocument, sets the
 * window to end the program on close, and hands the document to run with a new event whose data is
 * a Document. The pdf and ps rules receive a FormPages, which puts each page of each form on its
 * own printed page scaled to fit. The two WYSIWYG rules receive only the document.
 */
package so.vectorgraphics.example;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.PrintableDocument;
import so.kernel.core.PrintablePage;
import so.swing.KBarCode;
import so.swing.i18n.format.DateFormatProxy;
import so.vectorgraphics.rules.DocumentToPDF;
import so.vectorgraphics.rules.DocumentToPS;
import so.vectorgraphics.rules.PrintWYSIWYGToPDF;
import so.vectorgraphics.rules.PrintWYSIWYGToPS;

/**
 * Does the host's part: opens the main window with a sample document and runs the rule named by
 * the first argument (pdf, ps, wysiwyg-pdf or wysiwyg-ps) on the Swing event thread. Closing the
 * window ends the program.
 */
public class Example {

	public static void main(final String[] args) {
		// Anything but exactly one argument exits with status 2 before a window opens.
		if (args.length != 1) {
			System.err.println("usage: Example pdf|ps|wysiwyg-pdf|wysiwyg-ps");
			System.exit(2);
		}
		SwingUtilities.invokeLater(() -> {
			VisualDocument document = showDocument();
			DesktopMain.sharedInstance().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// The event carries a new Document because the ps branch of run casts getData() back
			// to Document.
			run(args[0], document, new KernelEvent(new Document()));
		});
	}

	/**
	 * Creates the rule of that name for the document and applies it to the event.
	 */
	public static void run(String rule, VisualDocument document, KernelEvent event) {
		if ("pdf".equals(rule)) {
			new DocumentToPDF(document, new FormPages(document), 0).apply(event);
		} else if ("ps".equals(rule)) {
			// This rule is not applied to the event; printPostScript takes the Document from it,
			// so an event holding anything else fails at the cast.
			new DocumentToPS(new FormPages(document), 0).printPostScript((Document) event.getData());
		} else if ("wysiwyg-pdf".equals(rule)) {
			new PrintWYSIWYGToPDF(document).apply(event);
		} else if ("wysiwyg-ps".equals(rule)) {
			new PrintWYSIWYGToPS(document).apply(event);
		} else {
			// When called from main, this throws on the event thread after the window is already
			// showing.
			throw new IllegalArgumentException("no rule " + rule);
		}
	}

	/**
	 * Shows the sample document in the main window: a form of ELF fields, and a form of Swing
	 * components.
	 */
	public static VisualDocument showDocument() {
		// Every field, image and bar code below is placed inside this 600 by 400 space.
		ElfVisualPage elfPage = new ElfVisualPage();
		elfPage.setPreferredSize(new Dimension(600, 400));
		// This is the page's own list, so fields added to it appear on the page. PrintWYSIWYGTest
		// also adds one after the page is shown.
		List<ElfField> fields = elfPage.getSpaceIndex();
		// The last four numbers read as x, y, width and height. Labels sit at x 20, 100 wide, and
		// values at x 130, leaving a 10 gap. Rows are 30 apart, except that the 50-high address
		// pushes Status from 140 to 170.
		fields.add(new ElfField(2, "Customer record", null, 0, 0, 600, 30));
		fields.add(new ElfField(1, "Name", null, 20, 50, 100, 20));
		fields.add(new ElfField(3, null, new ElfFacet("Ada Lovelace"), 130, 50, 200, 20));
		fields.add(new ElfField(1, "Balance", null, 20, 80, 100, 20));
		// "#,##0.00" turns 1234.5 into "1,234.50", the text PrintWYSIWYGTest expects.
		fields.add(new ElfField(4, null, new ElfFacet(1234.5, new DecimalFormat("#,##0.00")), 130, 80, 200, 20));
		fields.add(new ElfField(1, "Address", null, 20, 110, 100, 20));
		fields.add(new ElfField(5, null, new ElfFacet("12 Harbour Street\nPort Town"), 130, 110, 200, 50));
		fields.add(new ElfField(1, "Status", null, 20, 170, 100, 20));
		// PrintWYSIWYGTest expects "Closed", the item at index 1.
		fields.add(new ElfField(8, null, new ElfFacet(1, (Object) new String[] { "Open", "Closed", "Pending" }), 130,
				170, 200, 20));
		fields.add(new ElfField(1, "Born", null, 20, 200, 100, 20));
		// GregorianCalendar months count from 0, so 11 is December, and "dd/MM/yyyy" gives
		// 10/12/1815.
		fields.add(new ElfField(10, null, new ElfFacet(new GregorianCalendar(1815, 11, 10).getTime(),
				new DateFormatProxy("dd/MM/yyyy")), 130, 200, 200, 20));
		fields.add(new ElfField(1, "Remark", null, 20, 230, 100, 20));
		fields.add(new ElfField(3, null, null, 130, 230, 200, 20));
		// A 60 by 60 orange square with a blue circle inset 10 on each side, which matches the
		// image field's 60 by 60 bounds at 400,50.
		BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.orange);
		g.fillRect(0, 0, 60, 60);
		g.setColor(Color.blue);
		g.fillOval(10, 10, 40, 40);
		g.dispose();
		fields.add(new ElfField(11, null, new ElfFacet(new ImageIcon(image)), 400, 50, 60, 60));
		// The background matches the page size. The grid draws a line every 20 pixels: 30 vertical
		// lines from x 0 to 580 and 20 horizontal lines from y 0 to 380.
		BufferedImage background = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		g = background.createGraphics();
		g.setColor(new Color(236, 244, 252));
		g.fillRect(0, 0, 600, 400);
		g.setColor(new Color(210, 226, 244));
		for (int x = 0; x < 600; x += 20) {
			g.drawLine(x, 0, x, 400);
		}
		for (int y = 0; y < 400; y += 20) {
			g.drawLine(0, y, 600, y);
		}
		g.dispose();
		elfPage.setBackgroundImageIcon(new ImageIcon(background));
		KBarCode barCode = new KBarCode("CUST-0042");
		barCode.setBounds(380, 300, 200, 60);
		elfPage.add(barCode);
		// Each form holds one tab per page. FormPages prints the form's name and the document's
		// title on every printed page.
		VisualForm customer = new VisualForm("Customer");
		customer.addTab("Page 1", elfPage);

		VisualPage notesPage = new VisualPage();
		notesPage.add(new JLabel("Next step"));
		notesPage.add(new JTextField("Call back on Monday"));
		notesPage.add(new JCheckBox("Done", true));
		VisualForm notes = new VisualForm("Notes");
		notes.addTab("Page 1", notesPage);

		VisualDocument document = new VisualDocument("Customer file");
		// Tab order sets the page order: Customer prints as page 1 and Notes as page 2.
		document.addTab(customer.getName(), customer);
		document.addTab(notes.getName(), notes);
		DesktopMain main = DesktopMain.sharedInstance();
		main.setContentPane(document);
		// FormPages scales by each page's laid-out width and height, so the window is packed and
		// shown before any rule runs.
		main.pack();
		main.setVisible(true);
		return document;
	}

	/**
	 * What the host hands to DocumentToPDF and DocumentToPS: each page of each form on a printed
	 * page of its own, scaled to fit.
	 */
	public static class FormPages extends PrintableDocument {
		private final VisualDocument document;

		public FormPages(VisualDocument document) {
			this.document = document;
		}

		/**
		 * Walks the forms in tab order and each form's pages in order. Printed pages are numbered
		 * from 1 across all forms, so the example's two one-page forms become pages 1 and 2.
		 */
		public void preparePrintedDocument(Document doc, PageFormat pageFormat) {
			int pageNo = 1;
			for (int i = 0; i < document.countFormsAtTabbedPane(); i++) {
				VisualForm form = document.getFormAtTabbedPane(i);
				for (int j = 0; j < form.countPages(); j++) {
					VisualPage page = form.getPage(j);
					PrintablePage printed = new PrintablePage(pageFormat, form.getName(), null, document.getTitle(), pageNo++);
					// The smaller ratio makes the page fit both ways and keeps its shape. For
					// example, 500 by 700 printable space and a 600 by 400 page give min(0.833,
					// 1.75) = 0.833, which draws 500 by 333.
					double scale = Math.min(printed.getPrintableWidth() / page.getWidth(),
							printed.getPrintableHeight() / page.getHeight());
					printed.addComponent(0, 0, page.getWidth() * scale, page.getHeight() * scale, page);
					append(printed, pageFormat);
				}
			}
		}

		/**
		 * The job takes the document's title, "Customer file" in the example.
		 */
		public String getJobName(Document doc) {
			return document.getTitle();
		}
	}
}
