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
 * Serves one print service, FilePrintService, which is also the default. Registered in
 * META-INF/services/javax.print.PrintServiceLookup.
 */
public class FilePrintServiceLookup extends PrintServiceLookup {
	private static final PrintService SERVICE = new FilePrintService();

	/**
	 * @return the service when it takes the flavor (any flavor when null)
	 */
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		if (flavor == null || SERVICE.isDocFlavorSupported(flavor)) {
			return new PrintService[] { SERVICE };
		}
		return new PrintService[0];
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] { SERVICE };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService() {
		return SERVICE;
	}
}
