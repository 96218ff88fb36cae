/*
 * PostScript export type whose option panel gains a printer selector, plus helpers that store a
 * string array in a Properties entry as java.beans XML text and read it back. The selector reads
 * its list through loadArrayFromProperties under PRINTERS_NAME, so the list must have been written
 * with saveArrayToProperties.
 */
package so.vectorgraphics;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JPanel;

import org.freehep.graphicsio.exportchooser.OptionPanel;
import org.freehep.graphicsio.ps.PSExportFileType;
import org.freehep.graphicsio.ps.PSGraphics2D;
import org.freehep.graphicsbase.util.UserProperties;

public class SOPSExportFileType extends PSExportFileType {

	public static final String PRINTERS_NAME = "printersServiceName";
	public static final String DEFAULT_PRINTER = "defaultPrintServiceName";

	/**
	 * Create the <code>OptionPanel</code>.
	 * 
	 * @param user
	 *            any port-specific options
	 * @return an <code>OptionPanel</code> (<code>null</code> if there are no
	 *         options available)
	 */
	public JPanel createOptionPanel(Properties user) {
		JPanel retval = super.createOptionPanel(user);
		UserProperties options = new UserProperties(user, PSGraphics2D.getDefaultProperties());
		
		// The superclass panel's second child is cast to OptionPanel, and the selector is inserted
		// just before that panel's last component.
		OptionPanel right = (OptionPanel) retval.getComponent(1);

		right.add(new PrinterSelectorPanel(options, PRINTERS_NAME), "0 * wt",right.getComponentCount()-1);

		return retval;
	}

	/**
	 * Encodes val with XMLEncoder into memory and stores the UTF-8 text under key; on IOException
	 * the stack trace is printed and props is left unchanged.
	 */
	public static void saveArrayToProperties(Properties props, String key, String[] val) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			XMLEncoder xml = new XMLEncoder(baos);
			xml.writeObject(val);
			xml.close();
			String sVal = baos.toString("UTF-8");
			props.put(key, sVal);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when key is missing, its value is empty, or decoding throws IOException;
	 * otherwise the decoded object is cast to String[].
	 */
	public static String[] loadArrayFromProperties(Properties props, String key) {
		String[] retval = null;
		String sVal = props.getProperty(key);
		
		if (sVal != null && sVal.length() > 0) {
			try {
				XMLDecoder xml = new XMLDecoder(new ByteArrayInputStream(sVal.getBytes("UTF-8")));
				retval = (String[]) xml.readObject();
				xml.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retval;
	}
}
