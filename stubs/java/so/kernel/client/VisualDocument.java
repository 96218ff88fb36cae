/*
 * Stand-in for the host kernel: a document as shown on screen.
 */
package so.kernel.client;

import javax.swing.JTabbedPane;

/**
 * A document on screen, one tab for each of its forms.
 */
public class VisualDocument extends JTabbedPane {
	private final String title;

	public VisualDocument(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int countFormsAtTabbedPane() {
		return getTabCount();
	}

	public VisualForm getFormAtTabbedPane(int index) {
		return (VisualForm) getComponentAt(index);
	}

	/**
	 * @return the form of the selected tab
	 */
	public VisualForm getSelectedForm() {
		return (VisualForm) getSelectedComponent();
	}
}
