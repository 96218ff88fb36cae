/*
 * Stand-in for the host kernel: a field of an ELF form page.
 */
package so.kernel.client.elf;

import java.awt.Rectangle;

/**
 * A field at its bounds on the page: its class (1 label, 2 title stripe, 3 text, 4 number, 5
 * text of several lines, 8 choice, 10 date, 11 image...), its text and its value.
 */
public class ElfField extends Rectangle {
	private final int fieldClass;
	private final String infoText;
	private final ElfFacet facetObj;

	/**
	 * @param infoText
	 *            the text of a label or a title stripe
	 * @param facetObj
	 *            the value of the field, or null when it has none
	 */
	public ElfField(int fieldClass, String infoText, ElfFacet facetObj, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.fieldClass = fieldClass;
		this.infoText = infoText;
		this.facetObj = facetObj;
	}

	public int getFieldClass() {
		return fieldClass;
	}

	public String getInfoText() {
		return infoText;
	}

	public ElfFacet getFacetObj() {
		return facetObj;
	}
}
