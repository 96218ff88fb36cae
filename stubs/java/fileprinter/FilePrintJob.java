/*
 * Stand-in for a printer: the print job of FilePrintService.
 */
package fileprinter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;

/**
 * Copies what it prints to a new file in the folder named by the system property
 * fileprinter.dir, or in java.io.tmpdir when that is unset. The file's name begins with the
 * printer's name, spaces as hyphens.
 */
public class FilePrintJob implements DocPrintJob {
	/** The system property naming the folder of the printed files. */
	public static final String DIR_PROPERTY = "fileprinter.dir";

	private final PrintService service;

	FilePrintJob(PrintService service) {
		this.service = service;
	}

	public PrintService getPrintService() {
		return service;
	}

	public PrintJobAttributeSet getAttributes() {
		return new HashPrintJobAttributeSet();
	}

	/**
	 * Listeners are dropped: unlike a platform print job, this one never tells them of progress or
	 * completion.
	 */
	public void addPrintJobListener(PrintJobListener listener) {
	}

	public void removePrintJobListener(PrintJobListener listener) {
	}

	public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
	}

	public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
	}

	/**
	 * Writes the document's stream to a new .ps file in the folder, named after the printer.
	 */
	public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
		File dir = new File(System.getProperty(DIR_PROPERTY, System.getProperty("java.io.tmpdir")));
		try (InputStream in = doc.getStreamForBytes()) {
			Files.createDirectories(dir.toPath());
			Path printed = Files.createTempFile(dir.toPath(), service.getName().replace(' ', '-'), ".ps");
			Files.copy(in, printed, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new PrintException(e);
		}
	}
}
