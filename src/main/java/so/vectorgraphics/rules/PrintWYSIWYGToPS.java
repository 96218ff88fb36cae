/*
 * Turns a visual document into printed PostScript pages that mirror what is on screen. The outer
 * class wires an inner printable document into the PostScript base class and supplies the page
 * titles, the icon name and localized text. The inner document decides the page count and builds
 * each page. In hardcopy mode it builds one page for the selected page of the selected form;
 * otherwise it builds one page per page of every tabbed form. For each page, setMetrics computes
 * scale and margins into the shared xScale/yScale fields, which buildPage then reads to redraw
 * each field of an ELF page one by one.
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
 * Every option is a bit flag combined with OR into one int and tested with masks, so any mix of
 * options can be passed as a single value.
 */
public class PrintWYSIWYGToPS extends DocumentToPS {
	public static final int NONE = 0;
	public static final int FIT = 1;
	public static final int RATIO = 2;
	public static final int CENTER_X = 4;
	public static final int CENTER_Y = 8;

	public static final int FRAME = 0x10;
	public static final int PAGE_HARDCOPY = 0x20; // it doesn't take care of
													// continuation pages
	public static final int HEADER_AND_FOOTER = 0x40;

	/**
	 * Equals 0x6F (1|2|4|8|0x20|0x40): all options except FRAME, so by default only the selected
	 * page is printed, scaled to fit with its proportions kept, centred both ways, with a header
	 * and footer.
	 */
	public static final int DEFAULT_PARAM = RATIO | CENTER_X | CENTER_Y
			| PAGE_HARDCOPY | FIT | HEADER_AND_FOOTER;

	/**
	 * The base class gets no document and a NONE option; the real content comes from the printable
	 * document set right after, which always uses DEFAULT_PARAM.
	 */
	public PrintWYSIWYGToPS(VisualDocument visualDocument) {
		super(null, new Integer(NONE));
		setPrintableDocument(new WYSIWYG_PrintableDocument(visualDocument,
				DEFAULT_PARAM));
	}

	/**
	 * Any kernel event starts a print; the event itself is ignored and null is passed on.
	 */
	public void apply(KernelEvent e) {
		printPostScript(null);
	}

	public String getIconName() {
		return "img/LogoPrintout.gif";
	}

	/**
	 * Used only in hardcopy mode, so the title names the form and carries no page counter.
	 */
	public String getReportTitleHardcopy(VisualDocument visualDocument,
			VisualForm vf, VisualPage vp) {
		return (visualDocument.getTitle() + " - " + vf.getName() + ", hardcopy");
	}

	/**
	 * pageIndex is 1-based within the form; for a document "Orders", form "Main", page 2 of 3 this
	 * gives "Orders - Main 2/3".
	 */
	public String getReportTitle(VisualDocument visualDocument, VisualForm vf,
			VisualPage vp, int pageIndex) {
		return (visualDocument.getTitle() + " - " + vf.getName() + " "
				+ pageIndex + "/" + vf.countPages());
	}

	/**
	 * Builds and counts the printed pages for one visual document; its scale fields are state
	 * shared between setMetrics and buildPage.
	 */
	private class WYSIWYG_PrintableDocument extends PrintableDocument {
		private VisualDocument visualDocument = null;
		/**
		 * Option bits for this document; setMetrics can turn the FIT bit on here, and that change
		 * stays for every page that follows.
		 */
		private int param = 0;
		/**
		 * Scale from form units to page units, written by each setMetrics call and read by
		 * buildPage for the same page.
		 */
		double xScale = 0;
		double yScale = 0;

		WYSIWYG_PrintableDocument(VisualDocument visualDocument, int param) {
			this.visualDocument = visualDocument;
			this.param = param;
		}

		/*
		 * Prepare pages
		 */
		public void preparePrintedDocument(Document doc, PageFormat pageFormat) {
			String iconName;
			ImageIcon icon = null;
			String dateStr;
			PrintablePage page;
			VisualForm vf = null;
			VisualPage vp = null;
			int i, j;

			// The icon is loaded once and put on every page; without an icon name, pages are built
			// with a null icon.
			iconName = getIconName();
			if (iconName != null) {
				icon = IconResourcer.getIcon(iconName);
			}

			// The date uses the default locale pattern and is fixed once, so every page of one
			// print shows the same time.
			DateFormat dateFormat = new SimpleDateFormat();
			dateStr = dateFormat.format(new Date());
			String footerStr = lng(DesktopMain.getString("ApplicationName")) + " - " + "Date " + dateStr;
			String reportTitle = null;

			// Hardcopy mode prints only the selected page of the selected form as a single page,
			// which matches the count of 1 in getNumberOfPages.
			if (PAGE_HARDCOPY == (param & PAGE_HARDCOPY)) {
				vf = visualDocument.getSelectedForm();
				vp = vf.getSelectedPage();

				reportTitle = getReportTitleHardcopy(visualDocument, vf, vp);

				int pageNo = 1;

				// Without HEADER_AND_FOOTER the page still gets the icon, but no title and no
				// footer.
				if ((param & HEADER_AND_FOOTER) > 0) {
					page = new PrintablePage(pageFormat, reportTitle, icon,
							footerStr, pageNo);
				} else {
					page = new PrintablePage(pageFormat, null, icon, null,
							pageNo);
				}

				// Must run before buildPage, because it sets the xScale and yScale that buildPage
				// reads.
				Rectangle2D.Double r = setMetrics(vp, page, pageFormat);

				// Only ELF pages are redrawn field by field; any other page is painted as one
				// Swing component in the scaled rectangle.
				if (vp instanceof ElfVisualPage) {
					buildPage((ElfVisualPage) vp, page, r);
				} else {
					page.addComponent(r.x, r.y, r.width, r.height, vp);
				}

				append(page, pageFormat);
			} else {

				// pageNo runs on across forms, so it counts pages in the whole print, while the
				// title counter restarts at 1 in each form.
				int pageNo = 1;
				for (i = 0; i < visualDocument.countFormsAtTabbedPane(); i++)
					// Recorrido de las solapas
				{
					vf = visualDocument.getFormAtTabbedPane(i);

					for (j = 0; j < vf.countPages(); j++)
					// Recorrido de las paginas
					{
						vp = vf.getPage(j);

						reportTitle = getReportTitle(visualDocument, vf, vp,
								j + 1);

						if ((param & HEADER_AND_FOOTER) > 0) {
							page = new PrintablePage(pageFormat, reportTitle,
									icon, footerStr, pageNo);
						} else {
							page = new PrintablePage(pageFormat, null, icon,
									null, pageNo);
						}

						// Pages in this mode are always painted as a whole component, ELF pages
						// included; buildPage is not used here.
						Rectangle2D.Double r = setMetrics(vp, page, pageFormat);
						page.addComponent(r.x, r.y, r.width, r.height, vp);

						append(page, pageFormat);

						pageNo++;
					}
				}
			}
		}

		/**
		 * Redraws an ELF page from its field model rather than painting the Swing page. Every
		 * coordinate is the field's position times xScale/yScale plus the page rectangle's origin.
		 * Fonts are made once per call, on first use, and reused for the remaining fields. A field
		 * with no facet, an unknown class or a missing image is drawn as a light grey outline, so
		 * its place still shows on paper.
		 */
		private void buildPage(ElfVisualPage vp, PrintablePage page,
				Rectangle2D.Double r) {
			JLabel backgroundLabel;
			Font fontLabel = null;
			Font fontTitleStripe = null;
			Font fontTextField = null;

			FontRenderContext frcLabel = null;
			FontRenderContext frcTitleStripe = null;
			FontRenderContext frcTextField = null;

			LineMetrics metricsLabel = null;
			LineMetrics metricsTitleStripe = null;
			LineMetrics metricsTextField = null;

			// Outlines the whole scaled page area before any field is drawn, so every field
			// appears inside this frame.
			page.addBox(r.x, r.y, r.width, r.height, 1, Color.lightGray);

			page.setCmUnit();

			// The background icon is either a plain ImageIcon or, in any other case, cast to
			// IconResourcer to get one; it is stretched to the full page rectangle as a label.
			if (vp.getBackgroundImageIcon() != null) {
				ImageIcon backgroundImageIcon = null;
				
				if (vp.getBackgroundImageIcon() instanceof ImageIcon) {
					backgroundImageIcon = (ImageIcon) vp.getBackgroundImageIcon();
				} else {
					IconResourcer iconResourcer = (IconResourcer) vp.getBackgroundImageIcon();
					backgroundImageIcon = iconResourcer.getImageIcon();
				}
				backgroundLabel = new JLabel(backgroundImageIcon);
				backgroundLabel.setBounds(0, 0,
						backgroundImageIcon.getIconWidth(),
						backgroundImageIcon.getIconHeight());
				page.addComponent(r.x, r.y, r.width, r.height, backgroundLabel);
			}

			// font sizes are scaled by 28.3465 (points per centimetre)
			Iterator i = vp.getSpaceIndex().iterator();
			while (i.hasNext()) {
				ElfField field = (ElfField) i.next();
				ElfFacet facet = field.getFacetObj();
				// Each case below handles one field class by its code; the branches differ only in
				// how the text is found and where it is placed.
				switch (field.getFieldClass()) {
				case 3:
				case 6:
				case 7:
					if (facet != null) {
						if (vp.getDefaultJTextFieldOpaque()) {
							page.addRectangle(r.x + (field.x) * xScale, r.y
									+ (field.y) * yScale, field.width * xScale,
									field.height * yScale, vp
											.getDefaultJTextFieldBackground()); // Fondo
																				// del
																				// texfield
						}
						// The font size is truncated to an int after scaling; for example size 12
						// at xScale 0.05 gives 12 × 28.3465 × 0.05 ≈ 17.0, so 17.
						if (fontTextField == null) {
							Font textField = vp.getDefaultJTextFieldFont();
							fontTextField = new Font(textField.getName(),
									textField.getStyle(),
									(int) (textField.getSize()
											* 28.3465 * xScale));
							frcTextField = new FontRenderContext(null, true,
									true);
						}
						metricsTextField = fontTextField.getLineMetrics(facet
								.getString(), frcTextField);
						// The text starts 2 units inside the left edge. The baseline is field.y +
						// height/2 − descent + lineHeight/2, then scaled; with y 100, height 20,
						// descent 3 and line height 14 that is 100 + 10 − 3 + 7 = 114 before
						// yScale, which centres the line in the field.
						page.addString(r.x + (field.x + 2) * xScale, r.y
								+ (field.y + field.height / 2
										- metricsTextField.getDescent() + metricsTextField
										.getHeight() / 2f)
								* yScale, facet.getString(), fontTextField, vp
								.getDefaultJTextFieldForeground()); // Texto del
																	// textfield
					} else {
						page.addBox(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, 1, Color.lightGray);
					}
					break;
				case 4:
					if (facet != null) {
						if (vp.getDefaultJTextFieldOpaque()) {
							page.addRectangle(r.x + (field.x) * xScale, r.y
									+ (field.y) * yScale, field.width * xScale,
									field.height * yScale, vp
											.getDefaultJTextFieldBackground()); // Fondo
																				// del
																				// texfield
						}
						if (fontTextField == null) {
							Font textField = vp.getDefaultJTextFieldFont();
							fontTextField = new Font(textField.getName(),
									textField.getStyle(), (int) (textField
											.getSize() * 28.3465 * xScale));
							frcTextField = new FontRenderContext(null, true,
									true);
						}

						// The facet's first parameter must be a DecimalFormat; any other type
						// throws ClassCastException here.
						DecimalFormat numericFormatter = (DecimalFormat) facet
								.getParam()[0];
						Number number = facet.getNumber();
						// A null number leaves the field with only its background (if opaque) and
						// no text; break leaves the switch, not the loop.
						if (number == null)
							break;
						String textToSet = numericFormatter.format(number);
						metricsTextField = fontTextField.getLineMetrics(
								textToSet, frcTextField);
						// right aligned
						page.addString(r.x + (field.x + field.width - 2)
								* xScale, r.y
								+ (field.y + field.height / 2
										- metricsTextField.getDescent() + metricsTextField
										.getHeight() / 2f)
								* yScale, textToSet, fontTextField, vp
								.getDefaultJTextFieldForeground(), true); // Texto
																			// del
																			// textfield
					} else {
						page.addBox(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, 1, Color.lightGray);
					}
					break;
				case 8:
					if (facet != null) {
						if (vp.getDefaultJTextFieldOpaque()) {
							page.addRectangle(r.x + (field.x) * xScale, r.y
									+ (field.y) * yScale, field.width * xScale,
									field.height * yScale, vp
											.getDefaultJTextFieldBackground()); // Fondo
																				// del
																				// texfield
						}
						if (fontTextField == null) {
							Font textField = vp.getDefaultJTextFieldFont();
							fontTextField = new Font(textField.getName(),
									textField.getStyle(), (int) (textField
											.getSize() * 28.3465 * xScale));
							frcTextField = new FontRenderContext(null, true,
									true);
						}

						// The facet's first parameter is the list of choice strings, and the
						// facet's integer value picks the entry by position.
						String[] choice = (String[]) facet.getParam()[0];
						String choiceStr = choice[facet.getInteger()];

						metricsTextField = fontTextField.getLineMetrics(
								choiceStr, frcTextField);
						page.addString(r.x + (field.x + 2) * xScale, r.y
								+ (field.y + field.height / 2
										- metricsTextField.getDescent() + metricsTextField
										.getHeight() / 2f)
								* yScale, choiceStr, fontTextField, vp
								.getDefaultJTextFieldForeground()); // Texto del
																	// textfield
					} else {
						page.addBox(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, 1, Color.lightGray);
					}
					break;
				case 9:
					// with a facet nothing is drawn
					if (facet == null) {
						page.addBox(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, 1, Color.lightGray);
					}
					break;
				case 5:
					if (facet != null) {
						if (vp.getDefaultJTextFieldOpaque()) {
							page.addRectangle(r.x + field.x * xScale, r.y
									+ field.y * yScale, field.width * xScale,
									field.height * yScale, vp
											.getDefaultJTextFieldBackground()); // Fondo
																				// del
																				// texfield
						}
						if (fontTextField == null) {
							Font textField = vp.getDefaultJTextFieldFont();
							fontTextField = new Font(textField.getName(),
									textField.getStyle(), (int) (textField
											.getSize() * 28.3465 * xScale));
							frcTextField = new FontRenderContext(null, true,
									true);
						}
						// Only the first line's metrics are used: the first baseline is one line
						// height below the field's top, and each later line moves down line height
						// + 2, all scaled by yScale.
						metricsTextField = fontTextField.getLineMetrics(facet
								.getString(), frcTextField);
						page.addMultiLineString(r.x + (field.x + 2) * xScale,
								r.y + (field.y + metricsTextField.getHeight())
										* yScale,
								(metricsTextField.getHeight() + 2) * yScale,
								facet.getString(), fontTextField, vp
										.getDefaultJTextFieldForeground()); // Texto
																			// del
																			// textarea
					} else {
						page.addBox(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, 1, Color.lightGray);
					}
					break;
				case 10:
					if (facet != null) {
						if (vp.getDefaultJTextFieldOpaque()) {
							page.addRectangle(r.x + (field.x) * xScale, r.y
									+ (field.y) * yScale, field.width * xScale,
									field.height * yScale, vp
											.getDefaultJTextFieldBackground()); // Fondo
																				// del
																				// texfield
						}
						if (fontTextField == null) {
							Font textField = vp.getDefaultJTextFieldFont();
							fontTextField = new Font(textField.getName(),
									textField.getStyle(), (int) (textField
											.getSize() * 28.3465 * xScale));
							frcTextField = new FontRenderContext(null, true,
									true);
						}
						// Dates are formatted by the facet's own format object from its first
						// parameter; a null date leaves only the background drawn, as with
						// numbers.
						DateFormatProxy dateFormatter = (DateFormatProxy) facet
								.getParam()[0];
						Date date = facet.getDate();
						if (date == null)
							break;
						String textToSet = dateFormatter.format(date);
						metricsTextField = fontTextField.getLineMetrics(
								textToSet, frcTextField);
						page.addString(r.x + (field.x + 2) * xScale, r.y
								+ (field.y + field.height / 2
										- metricsTextField.getDescent() + metricsTextField
										.getHeight() / 2f)
								* yScale, textToSet, fontTextField, vp
								.getDefaultJTextFieldForeground()); // Texto del
																	// textfield
					} else {
						page.addBox(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, 1, Color.lightGray);
					}
					break;
				case 11:
					// The image comes from the facet content, either an Icon directly or raw image
					// bytes; any failure while casting or decoding leaves icon null, so the field
					// gets a grey outline instead.
					Icon icon = null;
					Object content = null;
					if (facet != null)
					{
						content = facet.getContent();
						if (content instanceof Icon) {
							icon = (Icon) content;
						} else { // byte[]
							try {
								byte[] imgData = (byte[]) content;
								icon = new ImageIcon(imgData);
							} catch (Throwable ex) {
							}
						}
					}
					if (icon != null) {
						JLabel iconLabel = new JLabel(icon);
						iconLabel.setBorder(BorderFactory.createLineBorder(
								Color.black, 1));
						iconLabel.setBounds(0, 0, icon.getIconWidth(), icon
								.getIconHeight());
						// Only the position is scaled; the label's bounds are the icon's natural
						// size with a 1-pixel black border.
						page.addComponent(r.x + field.x * xScale, r.y
								+ field.y * yScale, iconLabel);
					} else {
						page.addBox(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, 1, Color.lightGray);
					}
					break;
				// Labels draw their info text at the field's left edge with no inset and always in
				// black, whatever the page's label foreground is.
				case 1:
					if (vp.getDefaultJLabelOpaque()) {
						page.addRectangle(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, vp.getDefaultJLabelBackground());
					}
					if (fontLabel == null) {
						Font label = vp.getDefaultJLabelFont();
						fontLabel = new Font(label.getName(), label.getStyle(),
								(int) (label.getSize() * 28.3465 * xScale));
						frcLabel = new FontRenderContext(null, true, true);
					}
					if (field.getInfoText() != null) {
						metricsLabel = fontLabel.getLineMetrics(field
								.getInfoText(), frcLabel);
						page.addString(r.x + field.x * xScale, r.y
								+ (field.y + field.height / 2
										- metricsLabel.getDescent() + metricsLabel
										.getHeight() / 2f)
								* yScale, field.getInfoText(), fontLabel,
								Color.black); // Texto del label
					}
					break;
				case 2:
					if (vp.getDefaultKTitleStripeOpaque()) {
						page.addRectangle(r.x + field.x * xScale, r.y + field.y
								* yScale, field.width * xScale, field.height
								* yScale, vp.getDefaultKTitleStripeBackground());
					}
					if (fontTitleStripe == null) {
						Font titleStripe = vp.getDefaultKTitleStripeFont();
						fontTitleStripe = new Font(titleStripe.getName(),
								titleStripe.getStyle(), (int) (titleStripe
										.getSize() * 28.3465 * xScale));
						frcTitleStripe = new FontRenderContext(null, true, true);
					}
					// As with labels, a stripe without info text keeps its background but gets no
					// string.
					if (field.getInfoText() == null) {
						break;
					}
					metricsTitleStripe = fontTitleStripe.getLineMetrics(field
							.getInfoText(), frcTitleStripe);
					// Title stripe text is inset 15 units from the left.
					page.addString(r.x + (field.x + 15) * xScale, r.y
							+ (field.y + field.height / 2
									- metricsTitleStripe.getDescent() + metricsTitleStripe
									.getHeight() / 2f)
							* yScale, field.getInfoText(), fontTitleStripe, vp
							.getDefaultKTitleStripeForeground()); // Texto del
																	// titlestripe
					break;
				// Fields of this class are skipped: nothing, not even an outline, is drawn for
				// them.
				case 12:
					continue;
				default:
					page.addBox(r.x + field.x * xScale, r.y + field.y * yScale,
							field.width * xScale, field.height * yScale, 1,
							Color.lightGray);
				}
			}

			// Bar codes are not in the field index, so they are taken from the page's Swing
			// children and painted as components at their scaled bounds.
			Component[] comps = vp.getComponents();
			for (int c = 0; c < comps.length; c++) {
				if (comps[c] instanceof KBarCode) {
					KBarCode barCode = (KBarCode) comps[c];
					Rectangle fieldRect = barCode.getBounds();
					page.addComponent(r.x + fieldRect.x * xScale, r.y
							+ fieldRect.y * yScale, fieldRect.width * xScale,
							fieldRect.height * yScale, barCode);
				}
			}

		}

		/**
		 * Must give the same count that preparePrintedDocument builds: 1 in hardcopy mode,
		 * otherwise the sum of pages over all tabbed forms (0 when there are none).
		 */
		public int getNumberOfPages(Document document, PageFormat pageFormat) {
			int totalNumberOfPage = 0;

			if (PAGE_HARDCOPY == (param & PAGE_HARDCOPY)) {
				totalNumberOfPage = 1;
			} else {
				VisualForm visualForm = null;

				for (int i = 0; i < visualDocument.countFormsAtTabbedPane(); i++) // Recorrido
																					// de
																					// las
																					// solapas
				{
					visualForm = visualDocument.getFormAtTabbedPane(i);
					totalNumberOfPage += visualForm.countPages();
				}
			}

			return (totalNumberOfPage);
		}

		public String getJobName(Document doc) {
			return (visualDocument.getTitle());
		}

		private String getPageStr(int pageNo) {
			return "Page - " + pageNo + " -";
		}

		/**
		 * Fits the component's bounds into the page's printable area and returns the rectangle to
		 * draw in: the margins as x and y, and the scaled size as width and height. For example, a
		 * 1000 × 400 component on a 500 × 800 area gives scales 0.5 and 2; RATIO makes both 0.5,
		 * so the result is (0, 300, 500, 200) when centred both ways.
		 */
		private Rectangle2D.Double setMetrics(JComponent component,
				PrintablePage page, PageFormat pageFormat) {

			double xMargin = 0;
			double yMargin = 0;

			double xScaleMax = page.getPrintableWidth()
					/ component.getBounds().getWidth();
			double yScaleMax = page.getPrintableHeight()
					/ component.getBounds().getHeight();

			xScale = xScaleMax;
			yScale = yScaleMax;

			// With RATIO both axes use the smaller scale, so the page is not distorted and fits in
			// both directions.
			if (RATIO == (param & RATIO)) {
				xScale = Math.min(xScaleMax, yScaleMax);
				yScale = xScale;
			}

			// FIT is bit 0, so when that bit is clear the increment sets exactly that bit. A
			// component too large for the page thus turns FIT on for this and every later page of
			// the same document.
			if ((xScale < 1 || yScale < 1) && FIT != (param & FIT))
				param++;

			// Without FIT the component is printed at its own size, and a centring margin can go
			// negative when it is larger than the page.
			if (FIT != (param & FIT)) {
				xScale = 1;
				yScale = 1;
			}

			if (CENTER_X == (param & CENTER_X)) {
				xMargin = (page.getPrintableWidth() - component.getBounds()
						.getWidth()
						* xScale) / 2;
			}

			if (CENTER_Y == (param & CENTER_Y)) {
				yMargin = (page.getPrintableHeight() - component.getBounds()
						.getHeight()
						* yScale) / 2;
			}

			// The returned offsets are relative to the printable area; callers add field positions
			// times the scales to them.
			return new Rectangle2D.Double(xMargin, yMargin, component
					.getBounds().getWidth()
					* xScale, component.getBounds().getHeight() * yScale);
		}
	}

	/**
	 * Looks up a localized message by key in the "VectorGraphics" message group.
	 */
	public static String lng(String property) {
		return(IntlObj.createMessage("VectorGraphics",property));
	}
	
	/**
	 * Formats a localized pattern from the "VectorGraphics" group with one value.
	 */
	public static String lng(String pattern,Object value) {
		return(IntlFormat.createMessage("VectorGraphics",pattern,value));
	}

}
