/*
 * Extends the FreeHEP PDF Graphics2D so that the page transform written while a page opens is
 * reworked for the size of the content. resetClip records that size whenever the clip is reset to
 * a rectangle at the origin. writeTransform uses the size only when its direct caller is
 * PDFGraphics2D.openPage: it runs restorePageTransform and then fixOpenPage on the transform
 * before the superclass writes it. Both helpers derive one scale and centring offset from the page
 * size, margins, orientation and FIT_TO_PAGE properties. The create methods build this subclass,
 * so copies keep the same behaviour.
 */
package so.vectorgraphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.freehep.graphicsio.PageConstants;
import org.freehep.graphicsio.pdf.PDFGraphics2D;

public class PDFGraphics2DFix extends PDFGraphics2D {
    /**
     * Content size taken from the last clip reset at the origin, or null; while it is null,
     * writeTransform passes every transform through unchanged.
     */
    private Dimension size;

    public PDFGraphics2DFix(File file, Dimension size)
            throws FileNotFoundException {
        super(file, size);
    }

    public PDFGraphics2DFix(File file, Component component)
            throws FileNotFoundException {
        super(file, component);
    }

    public PDFGraphics2DFix(OutputStream ros, Dimension size) {
        super(ros, size);
    }

    public PDFGraphics2DFix(OutputStream ros, Component component) {
        super(ros, component);
    }

    /**
     * Child-copy constructor used by both create methods; doRestoreOnDispose goes straight to the
     * superclass.
     */
    protected PDFGraphics2DFix(PDFGraphics2D graphics,
            boolean doRestoreOnDispose) {
        super(graphics, doRestoreOnDispose);
    }

    /**
     * Electronically starts a new page with a given size.
     *
     * @param size
     *            The size of the page.
     * @param title
     *            The title of the page.
     * @throws IOException
     */
    public void openPage(Dimension size, String title) throws IOException {
        super.openPage(size, title);
    }

    /**
     * Electronically starts a new page having the same size as the given
     * component.
     *
     * @param component
     *            component whose size is taken as the page size.
     * @throws IOException
     */
    public void openPage(Component component) throws IOException {
        super.openPage(component);
    }

    protected void writeTransform(AffineTransform transform) throws IOException {
        if (size != null) {
            // only adjust the page transform written by PDFGraphics2D.openPage
            Exception e = new Exception();
            // The exception is created inside this method, so stack[0] is writeTransform and
            // stack[1] is its caller; the class name must be PDFGraphics2D itself, which is what a
            // super.openPage frame reports.
            e.fillInStackTrace();
            StackTraceElement[] stack = e.getStackTrace();
            if (PDFGraphics2D.class.getName().equals(stack[1].getClassName())
                    && "openPage".equals(stack[1].getMethodName())) {
                // Order matters: restorePageTransform appends its translate and inverse scale
                // before fixOpenPage appends its scale and translate.
                restorePageTransform(size, transform);
                fixOpenPage(size, transform);
            }
        }
        super.writeTransform(transform);
    }

    protected void resetClip(Rectangle clip) {
        super.resetClip(clip);

        // A clip at (0,0) sized 600x800 sets size to 600x800; a clip at (10,0), or a null clip,
        // clears it.
        if (clip != null && clip.x == 0 && clip.y == 0) {
            size = new Dimension(clip.width, clip.height);
        } else {
            size = null;
        }
    }

    public Graphics create() {
        try {
            // A graphics-state save is written before the copy is built; an IOException goes to
            // handleException and the copy is still returned.
            writeGraphicsSave();
        } catch (IOException e) {
            handleException(e);
        }
        return new PDFGraphics2DFix(this, true);
    }

    public Graphics create(double x, double y, double width, double height) {
        try {
            writeGraphicsSave();
        } catch (IOException e) {
            handleException(e);
        }

        PDFGraphics2DFix pdfGraphics2D = new PDFGraphics2DFix(this, true);
        // Translating before clipping places the clip rectangle at the copy's new origin.
        pdfGraphics2D.translate(x, y);
        pdfGraphics2D.clipRect(0, 0, width, height);
        return pdfGraphics2D;
    }

    /**
     * The printable area is the page size minus the margins, and the scale fits size into it,
     * capped at 1 unless FIT_TO_PAGE is set. Example: an area of 500x700 and a size of 1000x1000
     * give scale 0.5, dx 0 and dy (700-500)/2 = 100, divided by the scale to 200; the transform is
     * then translated by (0,-200) and scaled by 2.
     */
    private void restorePageTransform(Dimension size, AffineTransform pageTrafo) {
        Dimension pageSize = getPageSize();
        Insets insets = getInsets();
        double width = pageSize.getWidth() - insets.left - insets.right;
        double height = pageSize.getHeight() - insets.top - insets.bottom;

        double scaleFactor = Math.min(width / size.width, height / size.height);
        if (scaleFactor >= 1.0 && !isProperty(FIT_TO_PAGE)) {
            scaleFactor = 1.0;
        }
        double dx = (width - size.width * scaleFactor) / 2;
        double dy = (height - size.height * scaleFactor) / 2;
        dx /= scaleFactor;
        dy /= scaleFactor;
        pageTrafo.translate(-dx, -dy);
        if (scaleFactor < 1.0 || isProperty(FIT_TO_PAGE)) {
            // only scale if necessary
            pageTrafo.scale(1 / scaleFactor, 1 / scaleFactor);
        }

    }

    /**
     * Uses the same scale and offsets as restorePageTransform, appended the other way: with the
     * same numbers it scales by 0.5 and then translates by (0,200) in content units, which is half
     * the unused height.
     */
    private void fixOpenPage(Dimension size, AffineTransform pageTrafo) {
        Dimension pageSize = getPageSize();
        Insets insets = getInsets();
        double width = pageSize.getWidth() - insets.left - insets.right;
        double height = pageSize.getHeight() - insets.top - insets.bottom;
        double scaleFactor = Math.min(width / size.width, height / size.height);
        if (scaleFactor < 1.0 || isProperty(FIT_TO_PAGE)) {
            // only scale if necessary
            pageTrafo.scale(scaleFactor, scaleFactor);
        } else {
            scaleFactor = 1.0; // no need to scale
        }
        double dx = (width - size.width * scaleFactor) / 2;
        double dy = (height - size.height * scaleFactor) / 2;
        dx /= scaleFactor;
        dy /= scaleFactor;
        pageTrafo.translate(dx, dy);
    }

    /**
     * Page dimensions from the PAGE_SIZE property, turned for ORIENTATION.
     */
    private Dimension getPageSize() {
        return PageConstants.getSize(getProperty(PAGE_SIZE),
                getProperty(ORIENTATION));
    }

    /**
     * Margins from PAGE_MARGINS, adjusted for ORIENTATION.
     */
    private Insets getInsets() {
        return PageConstants.getMargins(getPropertyInsets(PAGE_MARGINS),
                getProperty(ORIENTATION));
    }
}
