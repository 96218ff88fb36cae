/*
 * Prints the example's document through DocumentToPS to the two printers served by
 * FilePrintServiceLookup. Each print job lands as a file in this test's temporary folder. Each
 * test starts printPostScript on the event thread through Dialogs, answers its dialogs, and reads
 * what was printed.
 */
package so.vectorgraphics.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fileprinter.FilePrintJob;
import fileprinter.FilePrintServiceLookup;
import so.kernel.core.Document;
import so.vectorgraphics.Dialogs;
import so.vectorgraphics.example.Example.FormPages;

class DocumentToPSTest {
	@TempDir
	File printer;

	private DocumentToPS rule;

	private CompletableFuture<Boolean> run;

	@BeforeEach
	void showDocument() throws Exception {
		// The system property is set before each test, so every job lands in that test's own
		// folder.
		System.setProperty(FilePrintJob.DIR_PROPERTY, printer.getPath());
		rule = new DocumentToPS(new FormPages(Dialogs.document()), 0);
	}

	private void printDocument() {
		// run keeps printPostScript's boolean result, which each test expects to be TRUE, even
		// when the dialog is cancelled.
		run = Dialogs.run(() -> rule.printPostScript(new Document()));
	}

	@Test
	void okPrintsEachPageToTheChosenPrinter() throws Exception {
		printDocument();
		Dialogs.untick("Draw text as shapes");
		Dialogs.select("Draft printer");
		Dialogs.press("OK");
		// The confirmation pane names the printer that was chosen.
		assertTrue(Dialogs.answer(JOptionPane.OK_OPTION).contains("Draft printer"));
		assertEquals(Boolean.TRUE, Dialogs.finish(run));

		String postScript = Dialogs.printed(printer);
		// The file's name begins with the printer's name, with the space replaced by a hyphen.
		assertTrue(printer.list()[0].startsWith("Draft-printer"));
		// The PostScript has two pages, one for each form's single page.
		assertTrue(postScript.contains("\n%%Pages: 2\n"));
		String text = Dialogs.shownText(postScript);
		assertTrue(text.contains("Notes") && text.contains("Next step") && text.contains("Customer file"), text);
	}

	@Test
	void cancelPrintsNothing() throws Exception {
		printDocument();
		Dialogs.press("Cancel");
		assertEquals(Boolean.TRUE, Dialogs.finish(run));
		// Nothing signals that no job was sent, so the test waits half a second before checking
		// the folder is still empty.
		Thread.sleep(500);
		assertEquals(0, printer.list().length);
	}

	@Test
	void withNoDefaultPrinterTheFirstPrinterIsOffered() throws Exception {
		// An empty name matches no printer, so there is no default printer and the dialog offers
		// the first one, "File printer".
		System.setProperty(FilePrintServiceLookup.DEFAULT_PROPERTY, "");
		try {
			printDocument();
			Dialogs.press("OK");
			assertTrue(Dialogs.answer(JOptionPane.OK_OPTION).contains("File printer"));
			assertEquals(Boolean.TRUE, Dialogs.finish(run));
			Dialogs.printed(printer);
			assertTrue(printer.list()[0].startsWith("File-printer"));
		} finally {
			// The property is cleared so that other tests get "File printer" as the default again.
			System.clearProperty(FilePrintServiceLookup.DEFAULT_PROPERTY);
		}
	}
}
