/*
 * Checks that PDFGraphics2DFix writes the same page transform as FreeHEP's PDFGraphics2D when a
 * landscape page is fitted to landscape A4. Each graphics exports one empty page into its own
 * stream with identical properties. The test then compares the first "cm" line of each output that
 * is not the identity matrix.
 */
package so.vectorgraphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.freehep.graphicsbase.util.UserProperties;
import org.freehep.graphicsio.PageConstants;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.junit.jupiter.api.Test;

class PDFGraphics2DFixTest {

	@Test
	void landscapePageIsScaledByTheFitFactor() throws Exception {
		// 842 by 595 points is A4 turned on its side.
		Dimension landscape = new Dimension(842, 595);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		ByteArrayOutputStream fixed = new ByteArrayOutputStream();
		exportPage(new PDFGraphics2D(plain, landscape), landscape);
		exportPage(new PDFGraphics2DFix(fixed, landscape), landscape);
		assertEquals(pageMatrix(plain), pageMatrix(fixed));
	}

	/** Writes one empty page as DocumentToPDF does, on a Landscape A4 page fitted to it. */
	private static void exportPage(PDFGraphics2D graphics, Dimension size) throws Exception {
		UserProperties properties = new UserProperties();
		properties.setProperty(PDFGraphics2D.PAGE_SIZE, PageConstants.A4);
		properties.setProperty(PDFGraphics2D.ORIENTATION, PageConstants.LANDSCAPE);
		properties.setProperty(PDFGraphics2D.FIT_TO_PAGE, true);
		graphics.setProperties(properties);
		// The calls go in this order: properties, startExport, multi-page mode, one page opened
		// and closed, then endExport.
		graphics.startExport();
		graphics.setMultiPage(true);
		graphics.openPage(size, null);
		graphics.closePage();
		graphics.endExport();
	}

	/** The page's first matrix with a scale, "sx 0 0 sy tx ty cm". */
	private static String pageMatrix(ByteArrayOutputStream pdf) {
		for (String line : pdf.toString(StandardCharsets.ISO_8859_1).split("\n")) {
			// Identity matrices are skipped, so the line found is the first one that actually
			// scales or moves the page.
			if (line.endsWith(" cm") && !line.startsWith("1.0000 0.0000 0.0000 1.0000 ")) {
				return line;
			}
		}
		return null;
	}
}
