/*
 * Checks how SOPSExportFileType keeps an array of printer names in Properties. It also checks how
 * the option panel preselects the default printer from those properties and writes a changed
 * choice back.
 */
package so.vectorgraphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SOPSExportFileTypeTest {

	@Test
	void printerNamesSurviveTheProperties() {
		Properties properties = new Properties();
		// Angle brackets and an ampersand show that such characters come back unchanged from the
		// properties.
		String[] names = { "Laser <1st floor>", "Colour & photo" };
		SOPSExportFileType.saveArrayToProperties(properties, "names", names);
		assertArrayEquals(names, SOPSExportFileType.loadArrayFromProperties(properties, "names"));
		// Both a missing key and an empty value load as null rather than an empty array.
		assertNull(SOPSExportFileType.loadArrayFromProperties(properties, "missing"));
		properties.setProperty("empty", "");
		assertNull(SOPSExportFileType.loadArrayFromProperties(properties, "empty"));
	}

	@Test
	void printerChosenInThePanelBecomesTheDefault() {
		Properties properties = new Properties();
		SOPSExportFileType.saveArrayToProperties(properties, SOPSExportFileType.PRINTERS_NAME,
				new String[] { "Laser", "Ink" });
		// With DEFAULT_PRINTER set to "Laser", the panel opens with Laser selected.
		properties.setProperty(SOPSExportFileType.DEFAULT_PRINTER, "Laser");
		SOPSExportFileType exportFileType = new SOPSExportFileType();
		JPanel panel = exportFileType.createOptionPanel(properties);

		// The printers combo box is taken as the first child of the PrinterSelectorPanel that
		// Dialogs.search finds inside the panel.
		JComboBox<?> printers = (JComboBox<?>) Dialogs.search(panel, PrinterSelectorPanel.class, p -> true)
				.getComponent(0);
		assertEquals(2, printers.getItemCount());
		assertEquals("Laser", printers.getSelectedItem());
		assertEquals("Ink", printers.getItemAt(1));
		printers.setSelectedItem("Ink");
		// applyChangedOptions copies the panel's current choice back into DEFAULT_PRINTER.
		exportFileType.applyChangedOptions(panel, properties);
		assertEquals("Ink", properties.getProperty(SOPSExportFileType.DEFAULT_PRINTER));
	}
}
