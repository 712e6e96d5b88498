/*
 * Read-only panel showing the combined text of all editor tabs, with a trailing newline. The text
 * is taken once from tabs.getAllText() when the panel is built. getText returns that same
 * snapshot, so later edits in the tabs are not reflected in it.
 */
package com.zalbelix.dialogs;

import com.zalbelix.tabs.EditorTabs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class ReadmePanel extends JPanel {
	private String text;
	
	public ReadmePanel(final EditorTabs tabs) {
		setLayout(new BorderLayout());
		final List<String> list = new ArrayList<String>();
		list.add(tabs.getAllText());
		final JTextArea textArea = new JTextArea();
		final StringBuilder sb = new StringBuilder();
		for (final String elem : list) {
			sb.append(elem+"\n");
		}
		// Kept in a field so getText can give the snapshot to the support mail without reading the
		// text area back.
		text = sb.toString();
		textArea.setText(sb.toString());
		
		textArea.setEditable(false);
		final Border padding = new EmptyBorder(10,10,0,10);
		textArea.setBorder(padding);
		add(textArea, BorderLayout.CENTER);
		
		setMinimumSize(new Dimension(500,300));
		setMaximumSize(new Dimension(600,350));
	}

	public String getText() {
		return text;
	}


}
