/*
 * Runs DocumentToPDF on the example's document and checks the PDF it writes into a temporary
 * folder. Dialogs starts the rule on the event thread and presses OK in its options dialog. The
 * test then answers the file chooser and each option pane in the order the rule shows them.
 */
package so.vectorgraphics.rules;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.client.VisualDocument;
import so.vectorgraphics.Dialogs;
import so.vectorgraphics.example.Example.FormPages;

class DocumentToPDFTest {
	/**
	 * Content written over a file to show later whether the rule left that file untouched.
	 */
	private static final byte[] OLD = { 'o', 'l', 'd' };

	@TempDir
	File dir;

	@Test
	void exportsEachPageOfTheCallersDocument() throws Exception {
		VisualDocument document = Dialogs.document();
		FormPages pages = new FormPages(document);
		CompletableFuture<Object> run = Dialogs.apply(new DocumentToPDF(document, pages, 0)::apply);
		// The name has no extension. The rule adds ".pdf", and the pane that follows names
		// report.pdf.
		Dialogs.choose(new File(dir, "report"));
		assertTrue(Dialogs.answer(JOptionPane.NO_OPTION).contains("report.pdf"));
		Dialogs.finish(run);

		try (PDDocument pdf = Loader.loadPDF(new File(dir, "report.pdf"))) {
			// The PDF has one page for each page FormPages prepares, two for the example.
			assertEquals(pages.getNumberOfPages(), pdf.getNumberOfPages());
			PDFTextStripper stripper = new PDFTextStripper();
			// Text from page 2 on comes only from the Notes form, with its form name and document
			// title.
			stripper.setStartPage(2);
			String text = stripper.getText(pdf);
			assertTrue(text.contains("Notes") && text.contains("Customer file") && text.contains("Next step"), text);
		}
	}

	@Test
	void fileIsChosenBeforeAnythingIsWritten() throws Exception {
		VisualDocument document = Dialogs.document();
		DocumentToPDF rule = new DocumentToPDF(document, new FormPages(document), 0);
		File report = new File(dir, "report.pdf");
		CompletableFuture<Object> run = Dialogs.apply(rule::apply);
		// A trailing dot still yields report.pdf, which the next assertion requires.
		Dialogs.choose(new File(dir, "report."));
		Dialogs.answer(JOptionPane.NO_OPTION);
		Dialogs.finish(run);
		assertTrue(report.exists());

		Files.write(report.toPath(), OLD);
		run = Dialogs.apply(rule::apply);
		Dialogs.choose(report);
		// Choosing an existing file shows a pane about it. Answering NO reopens the chooser, so a
		// second name can be chosen and the old file keeps OLD.
		assertTrue(Dialogs.answer(JOptionPane.NO_OPTION).contains("exists"));
		Dialogs.choose(new File(dir, "other"));
		Dialogs.answer(JOptionPane.NO_OPTION);
		Dialogs.finish(run);
		assertArrayEquals(OLD, Files.readAllBytes(report.toPath()));
		assertTrue(new File(dir, "other.pdf").exists());

		run = Dialogs.apply(rule::apply);
		Dialogs.choose(report);
		// CANCEL on the existing-file pane writes nothing.
		Dialogs.answer(JOptionPane.CANCEL_OPTION);
		Dialogs.finish(run);
		assertArrayEquals(OLD, Files.readAllBytes(report.toPath()));

		run = Dialogs.apply(rule::apply);
		Dialogs.choose(null);
		Dialogs.finish(run);
		// Cancelling the chooser writes nothing, so the folder still holds only report.pdf and
		// other.pdf.
		assertEquals(2, dir.list().length);

		run = Dialogs.apply(rule::apply);
		Dialogs.choose(report);
		// YES overwrites, and a second pane follows. The new file starts with '%' as a PDF does,
		// and the chosen name gains no second ".pdf".
		Dialogs.answer(JOptionPane.YES_OPTION);
		Dialogs.answer(JOptionPane.NO_OPTION);
		Dialogs.finish(run);
		assertEquals('%', Files.readAllBytes(report.toPath())[0]);
		assertFalse(new File(dir, "report.pdf.pdf").exists());
	}
}
