package so.vectorgraphics.rules;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.freehep.graphicsio.PageConstants;
import org.freehep.graphicsio.pdf.PDFExportFileType;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsbase.util.UserProperties;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KernelFileFilter;
import so.kernel.client.OSBrowser;
import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.PrintableDocument;
import so.kernel.core.Rule;
import so.swing.KButton;
import so.swing.KOptionPane;
import so.vectorgraphics.PDFGraphics2DFix;

/**
 * 
 * Prend un document et le transforme en PDF.
 *  
 */
public class DocumentToPDF extends Rule {

	// Options
	/**
	 * Ask confirmation after printing.
	 */
	public static final int PRINT_CONFIRM = 1;

	/**
	 * Ask form format.
	 */
	public static final int FORMAT_SELECTION = 2;

	/**
	 * Print the document forcing the orientation to landscape.
	 */
	public static final int ORIENTATION_LANDSCAPE = 4;

	/**
	 * If a page range is asked during the printing.
	 */
	public static final int PAGE_RANGE = 8;

	/**
	 * Static, so the chooser keeps its last directory and the options persist across every
	 * instance and export.
	 */
	private static JFileChooser pdfFileChooser = null;
	private static UserProperties optionProperties = null;
	private JDialog optionDialog = null;
	private JPanel optionPanel = null;

	private PDFExportFileType exportFileType = null;

	/**
	 * Set only by the OK button; it stays false when the dialog is cancelled or closed.
	 */
	private boolean go = false;

	private VisualDocument vd = null;
	private PrintableDocument printableDocument = null;
	private int option = 0;

	/**
	 * Constructor that take a VisualDocument and a printable document as
	 * argument. The rule will be executed in respect to the method
	 * <code>apply()</code> of this object.
	 * 
	 * @param vd
	 *            the visual document.
	 * @param printableDocument
	 *            The delegate printable document that will prepare the printed
	 *            document.
	 * @param option
	 *            the printing policy.
	 */
	public DocumentToPDF(VisualDocument vd, PrintableDocument printableDocument, Integer option) {
		this.vd = vd;
		this.printableDocument = printableDocument;
		this.option = option.intValue();
	}

	/**
	 * Set the printable document.
	 * 
	 * @param printableDocument
	 *            the printable document.
	 */
	public void setPrintableDocument(PrintableDocument printableDocument) {
		this.printableDocument = printableDocument;
	}

	/**
	 * Called by the kernernel on application of the rule.
	 * 
	 * @param e
	 *            the event.
	 */
	public void apply(KernelEvent e) {
		if (e.getData() instanceof Document) {
			Document document = (Document) e.getData();
			process(document);
		}

	}

	/**
	 * Process the rule called by the user.
	 */
	public void process() {
		process(null);
	}

	/**
	 * Process the rule for the given document.
	 * 
	 * @param document
	 *            the resource to print.
	 */
	public void process(Document document) {

		// Defaults are built once, with the title of the first document processed; later documents
		// reuse the edited options.
		if (optionProperties == null) {
			createDefaultProperties(document);
		}
		// The dialog is modal, so this returns only after OK or Cancel has set go.
		chooseProperties();
		if (!go) {
			return;
		}

			PrinterJob printerJob = PrinterJob.getPrinterJob();
			PageFormat pageFormat = printerJob.defaultPage();

			String mediaSizeName = optionProperties.getProperty(PDFGraphics2D.PAGE_SIZE);
			Dimension mediaSize = PageConstants.getSize(mediaSizeName);
			Paper paper = new Paper();
			paper.setSize(mediaSize.width, mediaSize.height);
			String marginName = optionProperties.getProperty(PDFGraphics2D.PAGE_MARGINS);
			Insets margins = null;
			// Without margins, 20 units are used on each side.
			if (marginName == null) {
				margins = new Insets(20, 20, 20, 20);
			} else {
				margins = parseMargins(marginName);
			}

			String orientationName = optionProperties.getProperty(PDFGraphics2D.ORIENTATION);
			// Swaps the margins to match the orientation before the imageable area is computed
			// from them.
			margins = PageConstants.getMargins(margins, orientationName);
			paper.setImageableArea(margins.left, margins.top, mediaSize.width - margins.left - margins.right, mediaSize.height - margins.top
					- margins.bottom);
			pageFormat.setPaper(paper);
			if (PageConstants.LANDSCAPE.equals(orientationName)) {
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
			} else {
				pageFormat.setOrientation(PageFormat.PORTRAIT);
			}

		// Chosen after the page format so a cancelled file choice leaves no partial output.
		File file = chooseFile();
		if (file != null) {
			try {

				printableDocument.reset();
				printableDocument.preparePrintedDocument(document, pageFormat);
				int nberOfPages = printableDocument.getNumberOfPages();
				
				// The page size is truncated to int, and each page is opened at this size, so
				// PDFGraphics2DFix fits and centres against it.
				Dimension dim = new Dimension((int) pageFormat.getWidth(),(int) pageFormat.getHeight());

				PDFGraphics2D vectorGraphics = new PDFGraphics2DFix(file, dim);
				vectorGraphics.setProperties(optionProperties);
				vectorGraphics.startExport();
				// Must be set before the loop so each openPage/closePage pair makes its own PDF
				// page.
				vectorGraphics.setMultiPage(true);
				for (int i = 0; i < nberOfPages; i++) {
					Printable page = printableDocument.getPageable().getPrintable(i);
					vectorGraphics.openPage(dim, null);
					page.print(vectorGraphics, pageFormat, i);
					vectorGraphics.closePage();
				}
				vectorGraphics.endExport();
				int retval = KOptionPane.showConfirmDialog(vd, lng("Export to file ''{0}'' done.\nDo you want to launch the Acrobat reader?",
						new Object[] { file.getAbsolutePath() }), lng("PDF Export"), JOptionPane.YES_NO_OPTION);
				if (retval == JOptionPane.YES_OPTION) {
					OSBrowser.displayURL(file.toURL().toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				KOptionPane.showMessageDialog(vd, lng("Export to file ''{0}'' failed.", new Object[] { file.getAbsolutePath() }), lng("PDF Export"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Get the file chhoser singleton instance.
	 * 
	 * @return the file chooser as a singleton.
	 */
	private static JFileChooser getFileChooser() {
		if (pdfFileChooser == null) {
			pdfFileChooser = new JFileChooser();

			KernelFileFilter filter = new KernelFileFilter();
			filter.addExtension("pdf");
			filter.setDescription("PDF File");
			pdfFileChooser.setFileFilter(filter);
		}
		return pdfFileChooser;
	}

	/**
	 * Expects four comma-separated integers in Insets order: top, left, bottom, right. Fewer
	 * items, or values that are not numbers, throw.
	 */
	private Insets parseMargins(String marginName) {
		String[] items = marginName.split(",");
		return new Insets(Integer.parseInt(items[0].trim()), Integer.parseInt(items[1].trim()), Integer.parseInt(items[2].trim()), Integer
				.parseInt(items[3].trim()));
	}

	/**
	 * Choose the PDF file to save.
	 * 
	 * @return the dile to save the PDF into.
	 */
	private File chooseFile() {
		File file = null;
		// Loops until a file is accepted. Cancelling the chooser or the overwrite prompt returns
		// null.
		while (file == null) {
			JFileChooser chooser = getFileChooser();
			int flag = chooser.showSaveDialog(vd);
			if (flag != JFileChooser.APPROVE_OPTION) {
				break;
			}
			file = chooser.getSelectedFile();
			// Adds the extension, avoiding a doubled dot: "report" and "report." both become
			// "report.pdf".
			if (!file.getName().endsWith(".pdf")) {
				String name = file.getName();
				File dir = file.getParentFile();
				StringBuffer sb = new StringBuffer(name);
				if (sb.charAt(sb.length() - 1) != '.') {
					sb.append('.');
				}
				sb.append("pdf");
				file = new File(dir, sb.toString());
			}
			if (file != null) {
				if (file.exists()) {
					int retval = KOptionPane.showConfirmDialog(vd, lng("The file {0} exists.\nDo you want to replace it?", new Object[] { file
							.getAbsolutePath() }), lng("PDF Export"), JOptionPane.YES_NO_CANCEL_OPTION);
					if (retval == JOptionPane.CANCEL_OPTION) {
						file = null;
						break;
					}
					// "No" clears the choice and shows the chooser again.
					if (retval == JOptionPane.NO_OPTION) {
						file = null;
					}
				}

			}
		}
		return file;
	}

	/**
	 * Choose printer options.
	 */
	private void chooseProperties() {
		exportFileType = new PDFExportFileType();
		optionPanel = exportFileType.createOptionPanel(optionProperties);

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(new KButton("OK") {

			// Options are copied back from the panel only on OK; Cancel leaves optionProperties as
			// they were.
			public void actionPerformed() {
				optionDialog.hide();

				exportFileType.applyChangedOptions(optionPanel, optionProperties);

				optionDialog.dispose();
				go = true;
			}
		});
		bottomPanel.add(new KButton("Cancel") {

			public void actionPerformed() {
				optionDialog.hide();
				optionDialog.dispose();
			}
		});
		bottomPanel.setLayout(new FlowLayout());

		optionDialog = new JDialog(DesktopMain.sharedInstance(), lng("Portable Document Format options"), true);
		optionDialog.getContentPane().setLayout(new BorderLayout());
		optionDialog.getContentPane().add(optionPanel, BorderLayout.CENTER);

		optionDialog.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		optionDialog.pack();
		optionDialog.setResizable(false);

		Dimension screenSize = DesktopMain.sharedInstance().getSize();
		Dimension size = optionDialog.getSize();
		// Centres the dialog on the main window, since >>1 halves each dimension.
		optionDialog.setLocation((screenSize.width >> 1) - (size.width >> 1), (screenSize.height >> 1) - (size.height >> 1));
		// Reset before the modal show, so a previous OK cannot carry over.
		go = false;
		optionDialog.show();
	}

	/**
	 * Create the properties for the PDF generation.
	 * @param document 
	 */
	private void createDefaultProperties(Document document) {
		optionProperties = new UserProperties();
		optionProperties.setProperty(PDFGraphics2D.TITLE, printableDocument.getJobName(document));
		optionProperties.setProperty(PDFGraphics2D.AUTHOR, DesktopMain.getUserName());
		optionProperties.setProperty(PDFGraphics2D.SUBJECT, DesktopMain.getString("ApplicationName"));

		// Tests the ORIENTATION_LANDSCAPE bit of the option flags.
		if (ORIENTATION_LANDSCAPE == (option & ORIENTATION_LANDSCAPE)) {
			optionProperties.setProperty(PDFGraphics2D.ORIENTATION, PageConstants.LANDSCAPE);
		} else {
			optionProperties.setProperty(PDFGraphics2D.ORIENTATION, PageConstants.PORTRAIT);
		}
		optionProperties.setProperty(PDFGraphics2D.PAGE_MARGINS, PageConstants.getMargins(PageConstants.LARGE));
		optionProperties.setProperty(PDFGraphics2D.FIT_TO_PAGE, "true");
		optionProperties.setProperty(PDFGraphics2D.KEYWORDS, "SOClass, " + DesktopMain.getString("ApplicationName"));
		optionProperties.setProperty(PDFGraphics2D.PAGE_SIZE, PageConstants.A4);
	}

	/**
	 * Internationalization.
	 * 
	 * @param property
	 *            the resource name.
	 * @return the string that corresponds to the person language.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("VectorGraphics", property);
	}

	/**
	 * Internationalization.
	 * 
	 * @param pattern
	 *            the pattern of the message.
	 * @param value
	 *            the value used to format the pattern.
	 * @return the formatted message.
	 */
	public static String lng(String pattern, Object value) {
		return IntlFormat.createMessage("VectorGraphics", pattern, value);
	}
}
