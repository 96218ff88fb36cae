/*
 * Exports a visual document to PDF by turning its forms into printable pages. The outer class
 * defines layout flags, title strings and message lookups, and installs an inner printable
 * document that does the page building. The inner document either prints only the selected page of
 * the selected form (hardcopy) or every page of every form in the tabbed pane, one printable page
 * each, with an optional header and footer. For each page setMetrics computes scale and offsets
 * and stores the scale in shared fields, which buildPage then reads, so setMetrics must run first.
 * Elf-style pages in hardcopy mode are redrawn field by field as boxes, rectangles and strings.
 */
package so.vectorgraphics.rules;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.PrintableDocument;
import so.kernel.core.PrintablePage;
import so.swing.IconResourcer;
import so.swing.KBarCode;
import so.swing.i18n.format.DateFormatProxy;

/**
 * Usado para imprimir um VisualDocument.
 */
public class PrintWYSIWYGToPDF extends DocumentToPDF {
    /**
     * Bit flags combined with OR into a single param; every flag is a distinct bit, so the code
     * tests each one with (param & FLAG).
     */
    public final static int NONE = 0x00;
    public final static int FIT = 0x01;
    public final static int RATIO = 0x02;
    public final static int CENTER_X = 0x04;
    public final static int CENTER_Y =0x08;
    public final static int FRAME = 0x10;
    public final static int PAGE_HARDCOPY = 0x20;
    public final static int HEADER_AND_FOOTER = 0x40;
    /**
     * Sets every flag except NONE and FRAME, giving 0x6F, so hardcopy mode and header/footer are
     * on by default.
     */
    public final static int DEFAULT_PARAM = PrintWYSIWYGToPDF.FIT | PrintWYSIWYGToPDF.RATIO | PrintWYSIWYGToPDF.CENTER_X | PrintWYSIWYGToPDF.CENTER_Y | PrintWYSIWYGToPDF.PAGE_HARDCOPY | PrintWYSIWYGToPDF.HEADER_AND_FOOTER;

    public PrintWYSIWYGToPDF(VisualDocument visualDocument) {
        // The parent receives NONE here, but the next line replaces its printable document with
        // the inner one, which carries the flags actually used.
        super(visualDocument, null, new Integer(NONE));
        setPrintableDocument(new WYSIWYG_PrintableDocument(visualDocument, DEFAULT_PARAM));
    }

    /**
     * Only an event whose data is a Document starts the export; any other event is ignored.
     */
    public void apply(KernelEvent e) {
        if (e.getData() instanceof Document) {
            process();
        }
    }

    /**
     * Resolved through IconResourcer while pages are prepared; an override returning null produces
     * pages without a logo.
     */
    public String getIconName() {
        return "img/LogoPrintout.gif";
    }

    /**
     * For a document titled "Plan" and a form named "Main" this yields "Plan - Main, hardcopy"; vp
     * is accepted but not used.
     */
    public String getReportTitleHardcopy(VisualDocument visualDocument, VisualForm vf, VisualPage vp) {
        return visualDocument.getTitle() + " - " + vf.getName() + ", hardcopy";
    }

    /**
     * pageIndex is 1-based as the caller passes j+1, so page 2 of a three-page form "Main" yields
     * "Plan - Main 2/3".
     */
    public String getReportTitle(VisualDocument visualDocument, VisualForm vf, VisualPage vp, int pageIndex) {
        return visualDocument.getTitle() + " - " + vf.getName() + " " + pageIndex + "/" + vf.countPages();
    }
    
    public static String lng(String val) {
    	// Looks the key up in the "VectorGraphics" message set.
    	return IntlObj.createMessage("VectorGraphics", val);
    }
    
    public static String lng(String val, Object obj) {
    	// Same message set as the one-argument version, with obj formatted into the message.
    	return IntlFormat.createMessage("VectorGraphics", val, obj);
    }    

    /**
     * Holds the layout flags and the current page scale; xScale and yScale are written by
     * setMetrics and read by buildPage for the same page.
     */
    private class WYSIWYG_PrintableDocument extends PrintableDocument {
        private VisualDocument visualDocument = null;
        /**
         * Not fixed after construction: setMetrics can turn on the FIT bit, and the change
         * persists for every later page.
         */
        private int param = NONE;
        double xScale = 0d;
        double yScale = 0d;

        WYSIWYG_PrintableDocument(VisualDocument visualDocument, int param) {
            this.visualDocument = visualDocument;
            this.param = param;
        }

        /**
         * Builds each printable page and appends it, in the same order and count that
         * getNumberOfPages reports.
         */
        public void preparePrintedDocument(Document doc, PageFormat pageFormat) {
            ImageIcon icon = null;
            String iconName = getIconName();
            if (iconName != null) {
                icon = IconResourcer.getIcon(iconName);
            }
            // Gera o rodapé a partir dos dados do sistema
            DateFormat dateFormat = new SimpleDateFormat();
            // The timestamp is taken once, so every page in a run carries the same footer time, in
            // the default locale's pattern.
            String dateStr = dateFormat.format(new Date());
            String footerStr = PrintWYSIWYGToPDF.lng(DesktopMain.getString("ApplicationName"))+ " - Date " + dateStr;
            VisualForm vf = null;
            VisualPage vp = null;
            PrintablePage page = null;
            String reportTitle = null;
            Rectangle2D.Double r;

            // Hardcopy mode prints a single page: the currently selected page of the currently
            // selected form.
            if (PrintWYSIWYGToPDF.PAGE_HARDCOPY  ==  (param & PrintWYSIWYGToPDF.PAGE_HARDCOPY)) {
                vf = visualDocument.getSelectedForm();
                vp = vf.getSelectedPage();
                reportTitle = getReportTitleHardcopy(visualDocument, vf, vp);
                // Hardcopy output is always numbered as page 1.
                int pageNo = 1;
                // A positive result means the HEADER_AND_FOOTER bit is set; otherwise the page
                // gets no title or footer but still gets the icon.
                if ((param & PrintWYSIWYGToPDF.HEADER_AND_FOOTER) > 0) {
                    page = new PrintablePage(pageFormat, reportTitle, icon, footerStr, pageNo);
                } else {
                    page = new PrintablePage(pageFormat, null, icon, null, pageNo);
                }
                // Must come before buildPage, because it sets the xScale and yScale that buildPage
                // uses for every field position.
                r = setMetrics(vp, page, pageFormat);
                // An Elf page is redrawn from its field data; any other page is placed as one
                // component scaled into r.
                if (vp instanceof ElfVisualPage) { //verifica se é um formulário no padrão Elf
                    buildPage((ElfVisualPage) vp, page, r); //inclui o formulário na página
                } else { //senão simplesmente inclui a página
                    page.addComponent(r.x, r.y, r.width, r.height, vp);
                }
                append(page, pageFormat);
            } else { // imprimir todas as folhas
                // pageNo runs across all forms while the title index restarts per form; with forms
                // of 2 and 3 pages, the second form's first page gets pageNo 3 and title "1/3".
                int pageNo = 1;
                for (int i = 0; i < visualDocument.countFormsAtTabbedPane(); ++ i) {
                    vf = visualDocument.getFormAtTabbedPane(i);
                    for (int j = 0; j < vf.countPages(); ++j) {
                        vp = vf.getPage(j);
                        reportTitle = getReportTitle(visualDocument, vf, vp, j+1);
                        if ((param & PrintWYSIWYGToPDF.HEADER_AND_FOOTER) > 0) {
                            page = new PrintablePage(pageFormat, reportTitle, icon, footerStr, pageNo);
                        } else {
                            page = new PrintablePage(pageFormat, null, icon, null, pageNo);
                        }
                        r = setMetrics(vp, page, pageFormat);
                        // In this mode every page, Elf or not, is added as a whole component;
                        // buildPage is used only for hardcopy.
                        page.addComponent(r.x, r.y, r.width, r.height, vp);
                        append(page, pageFormat);
                        pageNo++;
                    }
                }
            }
        }

        /**
         * Draws the page frame, an optional background image, each field by its class code, and
         * finally any barcode components, all offset by r and scaled by the current scale fields.
         */
        private void buildPage(ElfVisualPage vp, PrintablePage page, Rectangle2D.Double r) {
            page.addBox(r.x, r.y, r.width, r.height, 1f, Color.lightGray);
            page.setCmUnit();

			// Draw page background image
			if(vp.getBackgroundImageIcon() != null) {
				ImageIcon backgroundImageIcon = null;

	        	// A background that is not an ImageIcon is handled as an IconResourcer, which
	        	// supplies its ImageIcon.
	        	if (vp.getBackgroundImageIcon() instanceof ImageIcon) {
	        		backgroundImageIcon = (ImageIcon)vp.getBackgroundImageIcon();
	        	}
	        	else {
					IconResourcer iconResourcer = (IconResourcer)vp.getBackgroundImageIcon();
					backgroundImageIcon = iconResourcer.getImageIcon();
	        	}

		    	JLabel backgroundLabel = new JLabel(backgroundImageIcon);
		    	// Gives the label the icon's natural size so the page can scale it into r like a
		    	// whole page.
		    	backgroundLabel.setBounds(0, 0, backgroundImageIcon.getIconWidth(), backgroundImageIcon.getIconHeight());
		    	page.addComponent(r.x, r.y, r.width, r.height, backgroundLabel);
			}
            
            // Fonts and render contexts are created lazily, once per kind on its first field, and
            // reused for all later fields of that kind on this page.
            Iterator i = vp.getSpaceIndex().iterator();
            Font fontLabel = null;
            FontRenderContext frcLabel = null;
            LineMetrics metricsLabel = null;
            Font fontTitleStripe = null;
            FontRenderContext frcTitleStripe = null;
            LineMetrics metricsTitleStripe = null;
            Font fontTextField = null;
            FontRenderContext frcTextField = null;
            LineMetrics metricsTextField = null;
            while (i.hasNext()) {
                ElfField field = (ElfField) i.next();
                ElfFacet facet = field.getFacetObj();
                switch (field.getFieldClass()) {
                    case 1: // label
                        if (vp.getDefaultJLabelOpaque()) {
                            page.addRectangle(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, vp.getDefaultJLabelBackground());
                        }
                        if (fontLabel == null) {
                            Font label = vp.getDefaultJLabelFont();
                            // Size is truncated to int; for a 12 pt font and xScale 0.05, 12 *
                            // 28.3465 * 0.05 = 17.0079 gives 17. The vertical scale plays no part
                            // in font size.
                            fontLabel = new Font(label.getName(), label.getStyle(), (int) (label.getSize() * 28.3465 * xScale)); // 1 cm = 28.3465 pt, times scale
                            frcLabel = new FontRenderContext(null, true, true);
                        }
                        if (field.getInfoText() != null) {
                            metricsLabel  = fontLabel.getLineMetrics(field.getInfoText(), frcLabel);
                            // Centres the text vertically: with y 100, height 20, descent 3 and
                            // line height 14, the baseline is 100 + 10 - 3 + 7 = 114 before
                            // scaling by yScale.
                            page.addString(r.x + field.x * xScale, r.y + (field.y + field.height/2 - metricsLabel.getDescent() + metricsLabel.getHeight()/2)* yScale , field.getInfoText(), fontLabel, Color.black);
                        }
                        break;
                    // Title stripes use their own font, background and foreground defaults,
                    // separate from labels and text fields.
                    case 2: // title stripe
                        if (vp.getDefaultKTitleStripeOpaque()) {
                            page.addRectangle(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, vp.getDefaultKTitleStripeBackground());
                        }
                        if (fontTitleStripe == null) {
                            Font titleStripe = vp.getDefaultKTitleStripeFont();
                            fontTitleStripe = new Font(titleStripe.getName(), titleStripe.getStyle(), (int) (titleStripe.getSize() * 28.3465 * xScale));
                            frcTitleStripe = new FontRenderContext(null, true, true);
                        }
                        if (field.getInfoText() == null) {
                            // A stripe without info text keeps its background but gets no string.
                            break;
                        }
                        metricsTitleStripe = fontTitleStripe.getLineMetrics(field.getInfoText(), frcTitleStripe);
                        // Text starts 15 field units right of the stripe's left edge, applied
                        // before scaling.
                        page.addString(r.x + (field.x + 15 /*offset*/) * xScale, r.y + (field.y + field.height/2 - metricsTitleStripe.getDescent() + metricsTitleStripe.getHeight()/2)* yScale, field.getInfoText(), fontTitleStripe, vp.getDefaultKTitleStripeForeground());
                        break;
                    // Classes 3, 6 and 7 all print facet.getString() left-aligned; a field without
                    // a facet is drawn as an empty light-gray box instead.
                    case 3: // text fields shown as plain strings
                    case 6:
                    case 7:
                        if (facet != null) {
                            if (vp.getDefaultJTextFieldOpaque()) {
                                page.addRectangle(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, vp.getDefaultJTextFieldBackground());
                            }
                            if (fontTextField == null) {
                                Font textField = vp.getDefaultJTextFieldFont();
                                fontTextField = new Font(textField.getName(), textField.getStyle(), (int) (textField.getSize() * 28.3465 * xScale));
                                frcTextField = new FontRenderContext(null, true, true);
                            }
                            metricsTextField = fontTextField.getLineMetrics(facet.getString(), frcTextField);
                            // The 2-unit offset is in field coordinates and is scaled with the
                            // field position.
                            page.addString(r.x + (field.x + 2 /*offset*/) * xScale, r.y + (field.y + field.height/2 - metricsTextField.getDescent() + metricsTextField.getHeight()/2)* yScale, facet.getString(), fontTextField, vp.getDefaultJTextFieldForeground());
                        } else {
                            page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                        }
                        break;
                    case 4: // numeric, right aligned
                        if (facet != null) {
                            if (vp.getDefaultJTextFieldOpaque()) {
                                page.addRectangle(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, vp.getDefaultJTextFieldBackground());
                            }
                            if (fontTextField == null) {
                                Font textField = vp.getDefaultJTextFieldFont();
                                fontTextField = new Font(textField.getName(), textField.getStyle(), (int) (textField.getSize() * 28.3465 * xScale));
                                frcTextField = new FontRenderContext(null, true, true);
                            }
                            // The first facet parameter must be a DecimalFormat, since it is cast
                            // before the value is read.
                            DecimalFormat numericFormatter = (DecimalFormat) facet.getParam()[0];
                            Number number = facet.getNumber();
                            // A null number leaves only the optional background: no text and no
                            // placeholder box.
                            if (number == null) {
                                break;
                            }
                            String s = numericFormatter.format(number);
                            metricsTextField = fontTextField.getLineMetrics(s, frcTextField);
                            // x is anchored at the field's right edge minus 2 units, and the extra
                            // true argument is passed for the right-aligned numeric case.
                            page.addString(r.x + (field.x + field.width - 2 /*offset*/) * xScale, r.y + (field.y + field.height/2 - metricsTextField.getDescent() + metricsTextField.getHeight()/2)* yScale, s, fontTextField, vp.getDefaultJTextFieldForeground(), true);
                        } else {
                            page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                        }
                        break;
                    case 5: // multi-line text
                        if (facet != null) {
                            if (vp.getDefaultJTextFieldOpaque()) {
                                page.addRectangle(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, vp.getDefaultJTextFieldBackground());
                            }
                            if (fontTextField == null) {
                                Font textField = vp.getDefaultJTextFieldFont();
                                fontTextField = new Font(textField.getName(), textField.getStyle(), (int) (textField.getSize() * 28.3465 * xScale));
                                frcTextField = new FontRenderContext(null, true, true);
                            }
                            metricsTextField = fontTextField.getLineMetrics(facet.getString(), frcTextField);
                            // The first baseline sits one line height below the field top and
                            // lines are spaced by line height plus 2, both scaled by yScale;
                            // field.height plays no part here.
                            page.addMultiLineString(r.x + (field.x + 2 /*offset*/) * xScale, r.y + (field.y + metricsTextField.getHeight())* yScale, (metricsTextField.getHeight()+2)* yScale, facet.getString(), fontTextField, vp.getDefaultJTextFieldForeground());
                        } else {
                            page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                        }
                        break;
                    case 8: // choice list
                        if (facet != null) {
                            if (vp.getDefaultJTextFieldOpaque()) {
                                page.addRectangle(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, vp.getDefaultJTextFieldBackground());
                            }
                            if (fontTextField == null) {
                                Font textField = vp.getDefaultJTextFieldFont();
                                fontTextField = new Font(textField.getName(), textField.getStyle(), (int) (textField.getSize() * 28.3465 * xScale));
                                frcTextField = new FontRenderContext(null, true, true);
                            }
                            // The first facet parameter is the array of choice strings, and
                            // facet.getInteger() indexes the chosen entry.
                            String[] choice = (String[]) facet.getParam()[0];
                            String s = choice[facet.getInteger()];
                            metricsTextField = fontTextField.getLineMetrics(s, frcTextField);
                            page.addString(r.x + (field.x + 2 /*offset*/) * xScale, r.y + (field.y + field.height/2 - metricsTextField.getDescent() + metricsTextField.getHeight()/2)* yScale, s, fontTextField, vp.getDefaultJTextFieldForeground());
                        } else {
                            page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                        }
                        break;
                    // With a facet, class 9 adds nothing to the page; without one it gets the
                    // usual placeholder box.
                    case 9:
                        if (facet != null) {
                        } else {
                            page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                        }
                        break;
                    case 10: // date
                        if (facet != null) {
                            if (vp.getDefaultJTextFieldOpaque()) {
                                page.addRectangle(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, vp.getDefaultJTextFieldBackground());
                            }
                            if (fontTextField == null) {
                                Font textField = vp.getDefaultJTextFieldFont();
                                fontTextField = new Font(textField.getName(), textField.getStyle(), (int) (textField.getSize() * 28.3465 * xScale));
                                frcTextField = new FontRenderContext(null, true, true);
                            }
                            // The first facet parameter is cast to a DateFormatProxy, which
                            // formats the date text; a null date leaves only the optional
                            // background.
                            DateFormatProxy dateFormatter = (DateFormatProxy) facet.getParam()[0];
                            Date date = facet.getDate();
                            if (date == null) {
                                break;
                            }
                            String s = dateFormatter.format(date);
                            metricsTextField = fontTextField.getLineMetrics(s, frcTextField);
                            page.addString(r.x + (field.x + 2 /*offset*/) * xScale, r.y + (field.y + field.height/2 - metricsTextField.getDescent() + metricsTextField.getHeight()/2)* yScale, s, fontTextField, vp.getDefaultJTextFieldForeground());
                        } else {
                            page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                        }
                        break;
                    case 11: // image content
                        // Content is either an Icon used directly or a byte array decoded into an
                        // ImageIcon.
                        Icon icon = null;
                        if (facet != null) {
                            Object content = facet.getContent();
                            if (content instanceof Icon) {
                                icon = (Icon) content;
                            } else {
                                // Any failure in the cast or the decode is swallowed, leaving icon
                                // null so a placeholder box is drawn instead.
                                try {
                                    byte[] imgData = (byte [])content;
                                    icon = new ImageIcon(imgData);
                                } catch (Throwable e) {
                                }
                            }
                            if (icon != null) {
                                JLabel iconLabel = new JLabel(icon);
                                iconLabel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
                                iconLabel.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
                                 // Only the scaled position is passed here, unlike the other
                                 // calls, which also pass a scaled width and height.
                                 page.addComponent(r.x + field.x * xScale, r.y + field.y * yScale, iconLabel);
                            } else {
                                page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                            }
                        } else {
                            page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                        }
                        break;
                    // Class 12 fields contribute nothing to the printed page.
                    case 12:
                        break;
                    // Any unrecognised field class is shown as an empty light-gray box at its
                    // scaled bounds.
                    default:
                        page.addBox(r.x + field.x * xScale, r.y + field.y * yScale, field.width * xScale, field.height * yScale, 1f, Color.lightGray);
                }
            }
            // Barcodes are taken from the page's child components rather than its field index and
            // placed using their own bounds, scaled like the fields.
            Component[] comps = vp.getComponents();
            for(int compsIndex = 0; compsIndex < comps.length; compsIndex++) {
            	if(comps[compsIndex] instanceof KBarCode) {
            		KBarCode barCode = (KBarCode) comps[compsIndex];
            		Rectangle fieldRect = barCode.getBounds();
            		page.addComponent(r.x + fieldRect.x * xScale, r.y + fieldRect.y * yScale, fieldRect.width * xScale, fieldRect.height * yScale, barCode);
            	}
            }
        }

        /**
         * Retorna a quantidade de páginas de todo a aplicação
         */
        public int getNumberOfPages(Document document, PageFormat pageFormat) {
            // Must match preparePrintedDocument: hardcopy mode yields one page; otherwise the page
            // counts of all forms are summed, for example forms of 2, 1 and 4 pages give 7.
            if (PrintWYSIWYGToPDF.PAGE_HARDCOPY == (param & PrintWYSIWYGToPDF.PAGE_HARDCOPY)) {
                return 1;
            }
            int totalNumberOfPage = 0;
            VisualForm visualForm = null;
            for (int i = 0; i < visualDocument.countFormsAtTabbedPane(); ++ i) {
                visualForm = visualDocument.getFormAtTabbedPane(i);
                totalNumberOfPage += visualForm.countPages();
            }
            return totalNumberOfPage;
        }

        public String getJobName(Document doc) {
            // The print job is named after the document title.
            return visualDocument.getTitle();
        }

        private String getPageStr(int pageNo) {
            return "Page - " + pageNo + " -";
        }

        /**
         * Returns where the component lands in the printable area and at what size, and sets the
         * shared scale fields as a side effect.
         */
        private Rectangle2D.Double setMetrics(JComponent component, PrintablePage page, PageFormat pageFormat) {
            double xMargin = 0d;
            double yMargin = 0d;
            // Printable 500 x 700 and component 1000 x 800 give xScaleMax 0.5 and yScaleMax 0.875.
            double xScaleMax = page.getPrintableWidth()/component.getBounds().getWidth();
            double yScaleMax = page.getPrintableHeight()/component.getBounds().getHeight();

            xScale = xScaleMax;
            yScale = yScaleMax;

            // With RATIO both axes take the smaller scale (0.5 in the example above), so the page
            // keeps its proportions.
            if (PrintWYSIWYGToPDF.RATIO == (param & PrintWYSIWYGToPDF.RATIO)) {
                xScale = Math.min(xScaleMax, yScaleMax);
                yScale = xScale;
            }

            // A scale below 1 means the page does not fit at natural size in the printable area.
            if (xScale < 1d || yScale < 1d) { // não cabe a página toda, mesmo reduzido.
                if (PrintWYSIWYGToPDF.FIT != (param & PrintWYSIWYGToPDF.FIT)) { // Usuário não aceita perder  partes da página
                    // The FIT bit is clear here, so adding 1 sets exactly that bit; being a field,
                    // param keeps FIT on for all later pages.
                    param++; // permita que a página seja vista de uma forma modular
                }
            }
            // Reached with FIT still off only when the page already fits, and the content is then
            // printed at natural size rather than enlarged.
            if (PrintWYSIWYGToPDF.FIT != (param & PrintWYSIWYGToPDF.FIT)) { // Nao quer a página redimensionada (reduzida).
                xScale = 1d;
                yScale = 1d;
            }
            // Splits the leftover width evenly; in the example, (500 - 1000 * 0.5) / 2 = 0.
            if (PrintWYSIWYGToPDF.CENTER_X  ==  (param & PrintWYSIWYGToPDF.CENTER_X )) {
                xMargin = (page.getPrintableWidth() - (component.getBounds().getWidth()* xScale))/2d;
            }
            if (PrintWYSIWYGToPDF.CENTER_Y  ==  (param & PrintWYSIWYGToPDF.CENTER_Y )) {
                // In the example, (700 - 800 * 0.5) / 2 = 150, so the result is (0, 150, 500,
                // 400).
                yMargin = (page.getPrintableHeight() - (component.getBounds().getHeight()* yScale))/2d;
            }

            return new Rectangle2D.Double(xMargin, yMargin,
                    component.getBounds().getWidth()* xScale,
                    component.getBounds().getHeight()* yScale);
        }

    }

}
