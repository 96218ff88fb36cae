/*
 * Stand-in for a printer: a print service that takes PostScript and writes each job to a file.
 */
package fileprinter;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A PostScript printer whose jobs FilePrintJob writes to files. Its attributes are not
 * supported: it prints as it is given.
 */
public class FilePrintService implements PrintService {
	private static final DocFlavor[] FLAVORS = { DocFlavor.INPUT_STREAM.POSTSCRIPT };

	private final String name;

	/**
	 * @param name
	 *            the printer's name, which also begins the name of each file it prints
	 */
	public FilePrintService(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public DocPrintJob createPrintJob() {
		return new FilePrintJob(this);
	}

	public DocFlavor[] getSupportedDocFlavors() {
		return FLAVORS.clone();
	}

	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return FLAVORS[0].equals(flavor);
	}

	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public PrintServiceAttributeSet getAttributes() {
		return new HashPrintServiceAttributeSet();
	}

	/**
	 * Every category gives null here, even PrinterName, which a platform print service reports.
	 */
	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return null;
	}

	public Class<?>[] getSupportedAttributeCategories() {
		return new Class<?>[0];
	}

	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return false;
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		return null;
	}

	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
			AttributeSet attributes) {
		return null;
	}

	public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
		return false;
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		return null;
	}

	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}
}
