/*
 * Stand-in for the host kernel: the document laid out as printed pages, which the printing
 * rules draw one by one.
 */
package so.kernel.core;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

/**
 * A document laid out as PrintablePage objects. A subclass appends its pages in
 * preparePrintedDocument; the rules then draw them through getPageable().
 */
public abstract class PrintableDocument {
	private Book book = new Book();

	/**
	 * Lays the document out for the page format, appending each page with append().
	 */
	public abstract void preparePrintedDocument(Document document, PageFormat pageFormat);

	/**
	 * @return the name of the print job, or the title of the exported file
	 */
	public abstract String getJobName(Document document);

	/**
	 * Drops the pages appended before.
	 */
	public void reset() {
		book = new Book();
	}

	public void append(PrintablePage page, PageFormat pageFormat) {
		book.append(page, pageFormat);
	}

	public int getNumberOfPages() {
		return book.getNumberOfPages();
	}

	public Pageable getPageable() {
		return book;
	}
}
