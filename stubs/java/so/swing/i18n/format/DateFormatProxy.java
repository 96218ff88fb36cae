/*
 * Stand-in for the host kernel's Swing toolkit: the date format of a date field.
 */
package so.swing.i18n.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates with its pattern.
 */
public class DateFormatProxy {
	private final String pattern;

	/**
	 * @param pattern
	 *            a SimpleDateFormat pattern, such as "dd/MM/yyyy"
	 */
	public DateFormatProxy(String pattern) {
		this.pattern = pattern;
	}

	public String format(Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
