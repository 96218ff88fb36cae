/*
 * Checks that PrintWYSIWYGToPDF and PrintWYSIWYGToPS output only the selected page of the
 * example's selected form. The output must include its header, footer and each field's text.
 * exportPDF chooses "form" in the chooser and returns form.pdf. print points the file printer at a
 * folder and decodes the strings the PostScript shows.
 */
package so.vectorgraphics.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.stream.StreamSupport;

import javax.swing.JOptionPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fileprinter.FilePrintJob;
import so.kernel.client.VisualDocument;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.vectorgraphics.Dialogs;

class PrintWYSIWYGTest {
	/** What the selected page of the example's form prints: header, footer and each field. */
	private static final String[] FORM = { "Customer file - Customer, hardcopy", "Form Desktop - Date", "Name",
			"Customer record", "Ada Lovelace", "1,234.50", "12 Harbour Street", "Port Town", "Closed", "10/12/1815" };

	@TempDir
	File dir;

	/**
	 * Only checks that each string is present; the order is not checked.
	 */
	private static void assertForm(String text) {
		for (String expected : FORM) {
			assertTrue(text.contains(expected), expected + " in " + text);
		}
	}

	/** Exports the document's selected page through PrintWYSIWYGToPDF and returns the file. */
	private File exportPDF(VisualDocument document) throws Exception {
		CompletableFuture<Object> run = Dialogs.apply(new PrintWYSIWYGToPDF(document)::apply);
		Dialogs.choose(new File(dir, "form"));
		Dialogs.answer(JOptionPane.NO_OPTION);
		Dialogs.finish(run);
		return new File(dir, "form.pdf");
	}

	/** Prints the document's selected page through PrintWYSIWYGToPS and returns the printed text. */
	private static String print(VisualDocument document, File printer) throws Exception {
		// The system property is global, so each call can send its job to a different folder.
		System.setProperty(FilePrintJob.DIR_PROPERTY, printer.getPath());
		CompletableFuture<Object> run = Dialogs.apply(new PrintWYSIWYGToPS(document)::apply);
		Dialogs.answer(JOptionPane.OK_OPTION);
		Dialogs.finish(run);
		// printed needs the folder to receive exactly one file ending in %%EOF.
		return Dialogs.shownText(Dialogs.printed(printer));
	}

	@Test
	void selectedPageToPDF() throws Exception {
		try (PDDocument pdf = Loader.loadPDF(exportPDF(Dialogs.document()))) {
			// The document has two forms, but only the selected page is exported.
			assertEquals(1, pdf.getNumberOfPages());
			assertForm(new PDFTextStripper().getText(pdf));
			PDResources resources = pdf.getPage(0).getResources();
			// the header's logo and its mask, the page's background and the image field
			assertEquals(4, StreamSupport.stream(resources.getXObjectNames().spliterator(), false)
					.filter(resources::isImageXObject).count());
		}
	}

	@Test
	void selectedPagePrinted() throws Exception {
		assertForm(print(Dialogs.document(), dir));
	}

	@Test
	void titleStripeWithoutTextIsPrinted() throws Exception {
		// The field is added to the page's own list after the page is shown. It is 30 high at y
		// 370, so it reaches the page's bottom edge at 400.
		VisualDocument document = Dialogs.document();
		((ElfVisualPage) document.getSelectedForm().getSelectedPage()).getSpaceIndex()
				.add(new ElfField(2, null, null, 0, 370, 600, 30));
		try (PDDocument pdf = Loader.loadPDF(exportPDF(document))) {
			assertForm(new PDFTextStripper().getText(pdf));
		}

		// dir already holds form.pdf, and printed rejects a folder with more than one file, so the
		// print goes to an empty subfolder.
		File printer = new File(dir, "printer");
		printer.mkdir();
		assertForm(print(document, printer));
	}
}
