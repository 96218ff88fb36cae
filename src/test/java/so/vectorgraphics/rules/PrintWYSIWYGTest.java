package so.vectorgraphics.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fileprinter.FilePrintJob;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.vectorgraphics.Dialogs;

class PrintWYSIWYGTest {
	/** What the selected page of the example's form prints: header, footer and each field. */
	private static final String[] FORM = { "Customer file - Customer, hardcopy", "Form Desktop - Date", "Name",
			"Customer record", "Ada Lovelace", "1,234.50", "12 Harbour Street", "Port Town", "Closed", "10/12/1815" };

	@TempDir
	File dir;

	private static void assertForm(String text) {
		for (String expected : FORM) {
			assertTrue(text.contains(expected), expected + " in " + text);
		}
	}

	/** Applies the rule to a document, as the host does, and presses OK in its options. */
	private static CompletableFuture<Object> apply(Object rule) throws Exception {
		CompletableFuture<Object> run = Dialogs.run(() -> {
			KernelEvent event = new KernelEvent(new Document());
			if (rule instanceof PrintWYSIWYGToPDF) {
				((PrintWYSIWYGToPDF) rule).apply(event);
			} else {
				((PrintWYSIWYGToPS) rule).apply(event);
			}
			return null;
		});
		Dialogs.untick("Draw text as shapes");
		Dialogs.press("OK");
		return run;
	}

	@Test
	void selectedPageToPDF() throws Exception {
		CompletableFuture<Object> run = apply(new PrintWYSIWYGToPDF(Dialogs.document()));
		Dialogs.choose(new File(dir, "form"));
		Dialogs.answer(JOptionPane.NO_OPTION);
		Dialogs.finish(run);

		try (PDDocument pdf = Loader.loadPDF(new File(dir, "form.pdf"))) {
			assertEquals(1, pdf.getNumberOfPages());
			assertForm(new PDFTextStripper().getText(pdf));
		}
	}

	@Test
	void selectedPagePrinted() throws Exception {
		System.setProperty(FilePrintJob.DIR_PROPERTY, dir.getPath());
		CompletableFuture<Object> run = apply(new PrintWYSIWYGToPS(Dialogs.document()));
		Dialogs.answer(JOptionPane.OK_OPTION);
		Dialogs.finish(run);

		assertForm(Dialogs.shownText(Dialogs.printed(dir)));
	}
}
