/*
 * Stand-in for the host kernel: the value of an ELF field.
 */
package so.kernel.client.elf;

import java.util.Date;

/**
 * The value of a field, read as the field's class needs it, with its parameters: the formatter
 * of a number or a date, or the items of a choice.
 */
public class ElfFacet {
	private final Object value;
	private final Object[] param;

	public ElfFacet(Object value, Object... param) {
		this.value = value;
		this.param = param;
	}

	public String getString() {
		return value == null ? null : value.toString();
	}

	public Number getNumber() {
		return (Number) value;
	}

	/**
	 * @return the value as a whole number, such as the index of the chosen item
	 */
	public int getInteger() {
		return getNumber().intValue();
	}

	public Date getDate() {
		return (Date) value;
	}

	/**
	 * @return the value itself, such as an image's Icon or bytes
	 */
	public Object getContent() {
		return value;
	}

	public Object[] getParam() {
		return param;
	}
}
