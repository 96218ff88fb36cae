package so.vectorgraphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SOPSExportFileTypeTest {

	@Test
	void printerNamesSurviveTheProperties() {
		Properties properties = new Properties();
		String[] names = { "Laser <1st floor>", "Colour & photo" };
		SOPSExportFileType.saveArrayToProperties(properties, "names", names);
		assertArrayEquals(names, SOPSExportFileType.loadArrayFromProperties(properties, "names"));
		assertNull(SOPSExportFileType.loadArrayFromProperties(properties, "missing"));
		properties.setProperty("empty", "");
		assertNull(SOPSExportFileType.loadArrayFromProperties(properties, "empty"));
	}

	@Test
	void printerChosenInThePanelBecomesTheDefault() {
		Properties properties = new Properties();
		SOPSExportFileType.saveArrayToProperties(properties, SOPSExportFileType.PRINTERS_NAME,
				new String[] { "Laser", "Ink" });
		properties.setProperty(SOPSExportFileType.DEFAULT_PRINTER, "Laser");
		SOPSExportFileType exportFileType = new SOPSExportFileType();
		JPanel panel = exportFileType.createOptionPanel(properties);

		JComboBox<?> printers = printerSelector(panel);
		assertEquals(2, printers.getItemCount());
		assertEquals("Laser", printers.getSelectedItem());
		assertEquals("Ink", printers.getItemAt(1));
		printers.setSelectedItem("Ink");
		exportFileType.applyChangedOptions(panel, properties);
		assertEquals("Ink", properties.getProperty(SOPSExportFileType.DEFAULT_PRINTER));
	}

	/** The combo box of the PrinterSelectorPanel in the options panel. */
	private static JComboBox<?> printerSelector(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof PrinterSelectorPanel) {
				return (JComboBox<?>) ((PrinterSelectorPanel) component).getComponent(0);
			}
			if (component instanceof Container) {
				JComboBox<?> found = printerSelector((Container) component);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
