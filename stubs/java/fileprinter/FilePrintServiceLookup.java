/*
 * Stand-in for a printer: this machine has none, so the print services are looked up here.
 */
package fileprinter;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Serves two print services, FilePrintService "File printer", which is the default, and "Draft
 * printer". Registered in META-INF/services/javax.print.PrintServiceLookup.
 */
public class FilePrintServiceLookup extends PrintServiceLookup {
	/**
	 * The system property naming the default printer, "File printer" when unset; a name of no
	 * printer here leaves the machine with no default printer.
	 */
	public static final String DEFAULT_PROPERTY = "fileprinter.default";

	private static final PrintService[] SERVICES = { new FilePrintService("File printer"),
			new FilePrintService("Draft printer") };

	/**
	 * @return the services when they take the flavor (any flavor when null)
	 */
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		if (flavor == null || SERVICES[0].isDocFlavorSupported(flavor)) {
			return SERVICES.clone();
		}
		return new PrintService[0];
	}

	public PrintService[] getPrintServices() {
		return SERVICES.clone();
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService() {
		// The default comes from a system property, not the platform's printer settings. A name of
		// no printer here, even an empty one, gives null.
		String name = System.getProperty(DEFAULT_PROPERTY, SERVICES[0].getName());
		for (PrintService service : SERVICES) {
			if (service.getName().equals(name)) {
				return service;
			}
		}
		return null;
	}
}
