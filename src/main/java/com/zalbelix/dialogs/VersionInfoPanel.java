/*
 * Read-only panel listing the program version, the publisher details and every Java system
 * property, one per line. collectInfoLines builds the lines, and the constructor joins them with
 * newlines into both the text area and infoText. getInfoText returns that string, so the support
 * mail carries the same text the user sees.
 */
package com.zalbelix.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class VersionInfoPanel extends JPanel {
	private String infoText;
	
	public VersionInfoPanel() {
		setLayout(new BorderLayout());
		final List<String> list = collectInfoLines();
		final JTextArea textArea = new JTextArea();
		final StringBuilder sb = new StringBuilder();
		for (final String elem : list) {
			sb.append(elem+"\n");
		}
		infoText = sb.toString();
		textArea.setText(sb.toString());
		
		textArea.setEditable(false);
		final Border padding = new EmptyBorder(10,10,0,10);
		textArea.setBorder(padding);
		add(textArea, BorderLayout.CENTER);
		
		// Moving the caret to 0 keeps an enclosing scroll pane at the first line.
		textArea.setCaretPosition(0);

		setMinimumSize(new Dimension(500,300));
		setMaximumSize(new Dimension(600,350));
	}

	private static List<String> collectInfoLines() {
		final List<String> list = new ArrayList<String>();
		list.add("Zalbelix Version " + readVersion());
		list.add(" ");
		list.add("Published by");
		list.add("EXAMPLE SOFTWARE LTD");
		list.add(" ");
		list.add("Registered Office:");
		list.add("1 SAMPLE STREET");
		list.add("SAMPLETOWN");
		list.add("GREAT BRITAIN");
		list.add("AB1 2CD"); 
		list.add("Company No. 00000000");
		list.add("Registered in England and Wales");
		list.add(" ");
		list.add("Java Runtime Information");
		final Properties properties = System.getProperties();
		// Properties are listed in key-set order, which is not sorted; String.valueOf also copes
		// with a non-String key.
		for (final Object key : properties.keySet()) {
			list.add("   " + key+": "+properties.getProperty(String.valueOf(key)));
		}
		return list;
	}

	/**
	 * return version text from the file .version in the working directory
	 */
	private static String readVersion() {
		// Returns only the first line of the file. An empty file makes readLine return null, which
		// then shows as "null" after the version label. Any I/O failure falls through to the
		// reinstall message.
		try (final FileReader fr = new FileReader(".version"); final BufferedReader bf = new BufferedReader(fr)) {
			return bf.readLine();
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return ".version not found! Re-install program.";
	}
	
	

	/**
	 * get info text of this panel
	 */
	public String getInfoText() {
		return infoText;
	}
	

}
