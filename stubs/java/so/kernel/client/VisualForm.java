/*
 * Stand-in for the host kernel: a form as shown on screen.
 */
package so.kernel.client;

import javax.swing.JTabbedPane;

/**
 * A form on screen, one tab for each of its pages.
 */
public class VisualForm extends JTabbedPane {

	public VisualForm(String name) {
		setName(name);
	}

	public int countPages() {
		return getTabCount();
	}

	public VisualPage getPage(int index) {
		return (VisualPage) getComponentAt(index);
	}

	/**
	 * @return the page of the selected tab
	 */
	public VisualPage getSelectedPage() {
		return (VisualPage) getSelectedComponent();
	}
}
