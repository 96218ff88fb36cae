package so.vectorgraphics.rules;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.freehep.graphicsio.PageConstants;
import org.freehep.graphicsio.ps.PSExportFileType;
import org.freehep.graphicsio.ps.PSGraphics2D;
import org.freehep.graphicsbase.util.UserProperties;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.Document;
import so.kernel.core.PrintableDocument;
import so.kernel.core.Rule;
import so.swing.KButton;
import so.swing.KOptionPane;
import so.vectorgraphics.SOPSExportFileType;

/**
 * Print binary PostScript.
 */
public class DocumentToPS extends Rule {

	public static final int PRINT_CONFIRM =			0x01;		// Standard behaviour
	public static final int FORMAT_SELECTION =		0x02;		// Open printer format dialog box after selecting printer
	public static final int ORIENTATION_LANDSCAPE =	0x04;		// set landscape orientation by default
	public static final int PAGE_RANGE =			0x08;		// range of pages to be printed

	/** Options of the PostScript printer. */
	private static UserProperties optionProperties = null;
	/** Dialog containing the list of options. */
	private JDialog optionDialog = null;
	/** Panel containing the list of options. */
	private JPanel optionPanel = null;
	/** Generic and resolution + other features specific to the printer, used to show printer's properties. */
	private PSExportFileType exportFileType = null;
	/** Multi print services array. */
	private String[] printServiceNames = null;
	/** Name of the selected print service. */
	private String defaultPrintServiceName = null;
	/** Print services array. */
	private PrintService[] printServices = null;
	/** Selected print service. */
	private PrintService defaultPrintService = null;
	/** Confirm to run. */
	private boolean go = false;
	/** Print Request Attributes. */
	private PrintRequestAttributeSet aset = null;
	/** Input format of the DataFlavor. */
	private final DocFlavor psInFormat = DocFlavor.INPUT_STREAM.POSTSCRIPT;
	/** Printable document to print. */
	private PrintableDocument printableDocument = null;
	/** Printable document option flags. */
	private int option = 0;

	public DocumentToPS(PrintableDocument printableDocument, Integer option) {
		this.printableDocument = printableDocument;
		this.option = option;
		this.aset = new HashPrintRequestAttributeSet();
	}

	public void setPrintableDocument(PrintableDocument printableDocument) {
		this.printableDocument = printableDocument;
	}

	public void process() {
		printPostScript(null);
	}

	public Boolean printPostScript(Document document) {
		this.printServices = PrintServiceLookup.lookupPrintServices(psInFormat, this.aset);
		this.defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
		if (printServices.length == 0) {
			return Boolean.FALSE;
		}

		// The name comes from the system default service, which may not be among the
		// PostScript-capable services, or from the first of those where the system has no
		// default; the dialog can replace it with one of them, and the OK handler then picks the
		// matching PrintService.
		if (defaultPrintService == null) {
			defaultPrintService = printServices[0];
		}
		this.defaultPrintServiceName = defaultPrintService.getName();

		printServiceNames = new String[printServices.length];

		for (int i = 0; i < printServices.length; i++) {
			printServiceNames[i] = printServices[i].getName();
		}

		// optionProperties is static, so it is built once for the first document and shared by
		// every instance; later runs keep the title and the choices last made in the dialog.
		if (optionProperties == null) {
			createDefaultProperties(document);
		}

		optionProperties.setProperty(SOPSExportFileType.DEFAULT_PRINTER, defaultPrintServiceName);
		chooseProperties(); // Show the popup

		// The dialog is modal, so show() blocks until OK or Cancel; go is true only when OK ran,
		// and a cancel still reports success.
		if (!go) { // pressed close button of the popup
			return Boolean.TRUE;
		}

		PrinterJob printerJob =  PrinterJob.getPrinterJob();
		PageFormat pageFormat = printerJob.defaultPage();
		String mediaSizeName = optionProperties.getProperty(PSGraphics2D.PAGE_SIZE);
		Dimension mediaSize = PageConstants.getSize(mediaSizeName);
		Paper paper = new Paper();
		paper.setSize(mediaSize.width, mediaSize.height);
		String marginName = optionProperties.getProperty(PSGraphics2D.PAGE_MARGINS);
		Insets margins = null;
		// With no margin property, 20 units are used on every side.
		if (marginName == null) {
			margins= new Insets(20, 20, 20, 20);
		} else {
			margins = parseMargins(marginName);
		}
		String orientationName = optionProperties.getProperty(PSGraphics2D.ORIENTATION);
		margins = PageConstants.getMargins(margins, orientationName);
		// Set the "Printable area", not the complete page
		paper.setImageableArea(margins.left, margins.top, mediaSize.width - margins.left - margins.right, mediaSize.height - margins.top - margins.bottom);
		pageFormat.setPaper(paper);

		// The orientation is set both on pageFormat, which drives the layout, and on the request
		// attributes sent to the printer, so the two agree.
		if ("Landscape".equals(orientationName)) {
			pageFormat.setOrientation(PageFormat.LANDSCAPE);
			aset.add(OrientationRequested.LANDSCAPE);
		} else {
			pageFormat.setOrientation(PageFormat.PORTRAIT);
			aset.add(OrientationRequested.PORTRAIT);
		}

		aset.add(new JobName(optionProperties.getProperty(PSGraphics2D.TITLE), null));
		String paperName = optionProperties.getProperty(PSGraphics2D.PAGE_SIZE);
		// Both "International" and "A4" map to ISO A4; an unlisted size adds no media attribute
		// and leaves the choice to the printer.
		if ("International".equals(paperName)) {
			aset.add(MediaSizeName.ISO_A4);
		} else if ("A4".equals(paperName)) {
			aset.add(MediaSizeName.ISO_A4);
		} else if ("A3".equals(paperName)) {
			aset.add(MediaSizeName.ISO_A3);
		} else if ("A5".equals(paperName)) {
			aset.add(MediaSizeName.ISO_A5);
		} else if ("A6".equals(paperName)) {
			aset.add(MediaSizeName.ISO_A6);
		} else if ("Letter".equals(paperName)) {
			aset.add(MediaSizeName.NA_LETTER);
		} else if ("Legal".equals(paperName)) {
			aset.add(MediaSizeName.NA_LEGAL);
		} else if ("Executive".equals(paperName)) {
			aset.add(MediaSizeName.EXECUTIVE);
		} else if ("Ledger".equals(paperName)) {
			aset.add(MediaSizeName.LEDGER);
		}

		printableDocument.reset();
		printableDocument.preparePrintedDocument(document, pageFormat);
		int nberOfPages = printableDocument.getNumberOfPages();
		// Fractional page sizes are truncated to whole units for the graphics canvas.
		Dimension dim = new Dimension((int)pageFormat.getWidth(), (int)pageFormat.getHeight());

		try {
			File tmpFile = createTemporaryFile();
			PSGraphics2D vectorGraphics = new PSGraphics2D(tmpFile, dim);
			vectorGraphics.setProperties(optionProperties);
			// Multi-page mode lets each openPage/closePage pair write a separate page into one
			// PostScript file. It is set before startExport, which otherwise opens a page of its own.
			vectorGraphics.setMultiPage(true);
			vectorGraphics.startExport();
			// Page count is read only after preparePrintedDocument has laid the document out for
			// this pageFormat, so paper size, margins and orientation must all be set on
			// pageFormat before this point.
			for (int i = 0; i < nberOfPages; i++) {
				Printable page = printableDocument.getPageable().getPrintable(i);
				vectorGraphics.openPage(dim, null);
				page.print(vectorGraphics, pageFormat, i);
				vectorGraphics.closePage();
			}
			vectorGraphics.endExport();

			// The print job runs on its own thread, so the message below reports the job as handed
			// off, not as finished by the printer.
			new PrintJob(tmpFile);
			KOptionPane.showMessageDialog(
				DesktopMain.sharedInstance(),
				lng("Printing to {0} done.", new Object[] { defaultPrintServiceName }),
				lng("Postscript printer"),
				JOptionPane.INFORMATION_MESSAGE);
		}
		catch (IOException | PrinterException e) {
			e.printStackTrace();
			KOptionPane.showMessageDialog(
				DesktopMain.sharedInstance(),
				lng("Printing to {0} failed.", new Object[] { defaultPrintServiceName }),
				lng("Postscript printer"),
				JOptionPane.ERROR_MESSAGE);
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	/**
	 * Create a temporary file, deleted by the print job once printed.
	 */
	private File createTemporaryFile() throws IOException {
		return File.createTempFile("ps_", ".eps");
	}

	/**
	 * Expects four comma-separated integers in the order top, left, bottom, right, the Insets
	 * constructor order; fewer items or a non-number throws.
	 */
	private Insets parseMargins(String marginName) {
		String[] items = marginName.split(",");
		return new Insets (
			Integer.parseInt(items[0].trim()),
			Integer.parseInt(items[1].trim()),
			Integer.parseInt(items[2].trim()),
			Integer.parseInt(items[3].trim()));
	}

	private void chooseProperties() {
		exportFileType = new SOPSExportFileType();
		// The service names are stored in the properties so the option panel can offer them as
		// choices.
		SOPSExportFileType.saveArrayToProperties(optionProperties, SOPSExportFileType.PRINTERS_NAME, printServiceNames);
		optionPanel = exportFileType.createOptionPanel(optionProperties);
		JPanel bottomPanel = new JPanel();
		// OK button
		bottomPanel.add(new KButton("OK") {
			public void actionPerformed() {
				optionDialog.hide();
				exportFileType.applyChangedOptions(optionPanel, optionProperties);
				defaultPrintServiceName = optionProperties.getProperty(SOPSExportFileType.DEFAULT_PRINTER);

				// If no listed service matches the chosen name, defaultPrintService stays the
				// system default, which the print thread then uses.
				for (int i = 0; i < printServices.length; i++) {
					if (printServices[i].getName().equals(defaultPrintServiceName)) {
						defaultPrintService = printServices[i];
					}
				}

				optionDialog.dispose();
				go = true;
			}
		});
		// Cancel button
		bottomPanel.add(new KButton("Cancel") {
			public void actionPerformed() {
				optionDialog.hide();
				optionDialog.dispose();
			}
		});
		bottomPanel.setLayout(new FlowLayout());
		// Creation of the dialog containing the options of the printer :
		optionDialog = new JDialog(DesktopMain.sharedInstance(),
			lng("PostScript printer options"),
			true); // Is modal.
		optionDialog.getContentPane().setLayout(new BorderLayout());
		optionDialog.getContentPane().add(optionPanel, BorderLayout.CENTER);
		optionDialog.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		optionDialog.pack();
		optionDialog.setResizable(false);
		// The dialog is centered :
		Dimension screenSize = DesktopMain.sharedInstance().getSize();
		Dimension size = optionDialog.getSize();
		// Halving with shifts centres the dialog on the main window, not on the screen, for
		// example a 1000 wide window and a 400 wide dialog gives x = 300.
		optionDialog.setLocation((screenSize.width >> 1) - (size.width >> 1), (screenSize.height >> 1) - (size.height >> 1));
		// Show the popup
		go = false;
		optionDialog.show();
	}

	/**
	 * Initialise printer properties.
	 */
	private void createDefaultProperties(Document document) {
		optionProperties = new UserProperties();

		optionProperties.setProperty(PSGraphics2D.TITLE, printableDocument.getJobName(document));

		// EPS / TM:11:TEXT Write images as:;S:JPG:PNG,JPG,GIF:PNG/JPG/GIF.
		optionProperties.setProperty(PSGraphics2D.WRITE_IMAGES_AS,"JPG");

		// EF:false:Embed fonts into the exported document"
		optionProperties.setProperty(PSGraphics2D.EMBED_FONTS, "false");

		// Same value as the line above; the property is simply set again.
		optionProperties.setProperty(PSGraphics2D.EMBED_FONTS, "false");

		// OR:Landscape:Orientation:Portrait/Landscape
		// Paper format is based on the OrientationRequested :
		if (ORIENTATION_LANDSCAPE == (option & ORIENTATION_LANDSCAPE)) {
			optionProperties.setProperty(PSGraphics2D.ORIENTATION, "Landscape");
		} else {
			optionProperties.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
		}

		// M:Small:Page margins::P,S,M,L
		optionProperties.setProperty(PSGraphics2D.PAGE_MARGINS, PageConstants.getMargins("Small"));

		// FTP&C:true:Fit to page preserve aspect ratio
		optionProperties.setProperty(PSGraphics2D.FIT_TO_PAGE, "true");

		// PS&O:A4:Page Size
		optionProperties.setProperty(PSGraphics2D.PAGE_SIZE, "A4");
	}

	/**
	 * 
	 * @param property the property's name for wich we want the internationalized string
	 * @return the key if the internationalized string of the corresponding property or the property itself if not found
	 */
	public static String lng (String property) {
		return IntlObj.createMessage("VectorGraphics", property);
	}

	/**
	 * 
	 * @param pattern the pattern for wich we want the internationalized string
	 * @param value the value object formatted into the pattern
	 * @return the internationalized string for the corresponding pattern associated with the the value object
	 */
	public static String lng (String pattern, Object value) {
		return IntlFormat.createMessage("VectorGraphics", pattern, value);
	}

	class PrintJob extends Thread {

		private File tmpFile = null;
		private FileInputStream psStream = null;

		PrintJob(File tmpFile) {
			this.tmpFile = tmpFile;
			try {
				this.psStream = new FileInputStream(tmpFile);
				setPriority(Thread.MIN_PRIORITY);
				start();
			} catch(IOException e) {
				System.out.println("PrintException " + e);
			}
		}

		@Override
		public void run() {
			DocPrintJob job = defaultPrintService.createPrintJob();
			Doc printDocument = new SimpleDoc(psStream, psInFormat, null);
			try (FileInputStream in = psStream) {
				// The shared attribute set is changed from this thread; it also keeps orientation,
				// job name and media size added by earlier runs, and re-adding a category replaces
				// the earlier value.
				aset.add(new Copies(1));
				job.print(printDocument, aset);
			} catch(PrintException | IOException e) {
				System.out.println("PrintException " + e);
			}
			// The temporary file is deleted only after print returns or fails; if the stream
			// cannot be opened the thread never starts and the file stays.
			tmpFile.delete();
		}
	}
}
