/*
 * Stand-in for the host kernel's internationalisation.
 */
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks texts up in the resource bundles.
 */
public class IntlObj {

	/**
	 * @return the text of key in the bundle, or the key itself where there is none
	 */
	public static String createMessage(String bundle, String key) {
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
