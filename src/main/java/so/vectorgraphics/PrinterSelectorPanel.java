/*
 * Option panel titled "Printer" holding a combo box that stores the chosen entry under
 * DEFAULT_PRINTER; its choices are the XML-encoded array read from key.
 */
package so.vectorgraphics;

import java.util.Properties;

import org.freehep.graphicsio.exportchooser.OptionComboBox;
import org.freehep.graphicsio.exportchooser.OptionPanel;

public class PrinterSelectorPanel extends OptionPanel {
	public PrinterSelectorPanel(Properties options, String key) {
		super("Printer");
		String[] printServiceNames = SOPSExportFileType.loadArrayFromProperties(options, key);
		add("1 * [5 15 5 15] lw", new OptionComboBox(options,SOPSExportFileType.DEFAULT_PRINTER,printServiceNames));
	}

}
