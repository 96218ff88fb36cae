/*
 * Stand-in for the host kernel's internationalisation.
 */
package so.i18n;

import java.text.MessageFormat;

/**
 * Looks patterns up like IntlObj, then formats them.
 */
public class IntlFormat {

	/**
	 * @param value
	 *            the arguments of the pattern, an Object[] or a single one
	 * @return the pattern's text in the bundle, or the pattern itself, formatted by MessageFormat
	 */
	public static String createMessage(String bundle, String pattern, Object value) {
		Object[] arguments = value instanceof Object[] ? (Object[]) value : new Object[] { value };
		return MessageFormat.format(IntlObj.createMessage(bundle, pattern), arguments);
	}
}
