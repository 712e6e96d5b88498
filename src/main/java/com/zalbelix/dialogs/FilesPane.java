/*
 * Shows the name of each file found anywhere under a directory, one per line, in a read-only text
 * area using the given font. The constructor rejects a root that isn't a directory. collectFiles
 * then walks the tree depth-first into one list, which is joined with newlines to form the text.
 */
package com.zalbelix.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class FilesPane extends JPanel {

	public FilesPane(final String fileRootPath, final Font font) {
		setLayout(new BorderLayout());

		final File file = new File(fileRootPath); 
		// The exception propagates out of this constructor, and out of any dialog constructor that
		// builds the pane, so a missing folder stops that dialog from being created.
		if (!file.isDirectory()) {
			throw new RuntimeException("FilesPane: given fileRootPath is not a directory :" + fileRootPath);
		}
		
		final List<String> list = new ArrayList<String>();
		collectFiles(fileRootPath,list);
		
		final JTextArea textArea = new JTextArea();
		textArea.setFont(font);
		final StringBuilder sb = new StringBuilder();
		for (final  String elem : list) {
			sb.append(elem+"\n");
		}
		textArea.setText(sb.toString());
		
		textArea.setEditable(false);
		final Border padding = new EmptyBorder(10,10,0,10);
		textArea.setBorder(padding);
		add(textArea, BorderLayout.CENTER);
		
		setMinimumSize(new Dimension(300,300));
		setMaximumSize(new Dimension(600,350));
	}

	/**
	 * Appends to the caller's list and returns that same list. Directories are entered but not
	 * listed, and only bare names are kept, so a file name that occurs in two folders appears
	 * twice. A null result from listFiles, as for an unreadable folder, is treated as empty. A
	 * path that isn't a directory adds its absolute path instead.
	 */
	private List collectFiles(final String pathString, final List fileNames) {
		final File path = new File(pathString);
		if (path.isDirectory()) {
			final File[] content = path.listFiles();
			for (int i = 0; content != null && i < content.length; i++) {
				if (content[i].isDirectory()) {
					collectFiles(content[i].getPath(),fileNames);
				} else {
					fileNames.add(content[i].getName());
				}
			}	
		} else {
			fileNames.add(path.getAbsolutePath());
		}
		return fileNames;
	}

}
