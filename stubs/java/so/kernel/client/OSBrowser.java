/*
 * Stand-in for the host kernel: opens documents with the desktop's own programs.
 */
package so.kernel.client;

import java.io.IOException;

/**
 * Opens a URL with the desktop's opener, xdg-open.
 */
public class OSBrowser {

	public static void displayURL(String url) throws IOException {
		new ProcessBuilder("xdg-open", url).start();
	}
}
