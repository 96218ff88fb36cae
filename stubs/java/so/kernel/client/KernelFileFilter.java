/*
 * Stand-in for the host kernel: its file chooser filter.
 */
package so.kernel.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the files whose extension was added.
 */
public class KernelFileFilter extends FileFilter {
	private final List<String> extensions = new ArrayList<String>();
	private String description = null;

	/**
	 * @param extension
	 *            an extension without its dot, such as "pdf"
	 */
	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		int dot = name.lastIndexOf('.');
		return dot >= 0 && extensions.contains(name.substring(dot + 1));
	}
}
