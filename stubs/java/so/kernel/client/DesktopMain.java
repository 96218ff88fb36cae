/*
 * Stand-in for the host kernel: its main window, the owner of the rules' dialogs.
 */
package so.kernel.client;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * The application's main window, with the user's name and the application strings.
 */
public class DesktopMain extends JFrame {
	/** Application strings, such as ApplicationName. */
	private static final ResourceBundle STRINGS = ResourceBundle.getBundle("so.kernel.client.DesktopMain");
	private static DesktopMain instance = null;

	private DesktopMain() {
		super(getString("ApplicationName"));
	}

	/**
	 * @return the main window, created on first use
	 */
	public static DesktopMain sharedInstance() {
		if (instance == null) {
			instance = new DesktopMain();
		}
		return instance;
	}

	/**
	 * @return the login name of the user
	 */
	public static String getUserName() {
		return System.getProperty("user.name");
	}

	/**
	 * @return the application string stored under key
	 */
	public static String getString(String key) {
		return STRINGS.getString(key);
	}
}
