/*
 * Shows a modal dialog that lists solution files grouped by chapter, and opens a URL in an
 * external browser picked by operating system. The constructor creates a SolutionLoader, builds
 * the panel from SolutionLoader.getSolutions, then packs and shows the dialog. The panel is built
 * in list order and adds a chapter heading each time the chapter number changes, so the list
 * should already be grouped by chapter.
 */
package com.zalbelix;

import com.zalbelix.io.SolutionLoader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows the dialog listing the solution files and opens URLs in a web browser.
 */
public final class BrowserLauncher {
	
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private JDialog dialog;
	
	/**
	 * Opens a modal dialog with the possible solution files.
	 */
		
	public BrowserLauncher (JFrame frame) {
		dialog = new JDialog (frame, "L\u00f6sungen freigeben", true);
		dialog.setMinimumSize (new Dimension (600,600));		
		dialog.setPreferredSize (new Dimension (600,600));	
		dialog.setSize (new Dimension (600,600));
		
		// created only for the side effects of its constructor
		new SolutionLoader ();
		dialog.getContentPane ().add (buildSolutionPanel ());
		dialog.pack ();
		// The dialog is modal, so this call blocks and the constructor returns only after the
		// dialog is closed.
		dialog.setVisible (true);
	}
		
	/**
	 * Opens the browser with given Url
	 *
	 * @param url	URL to be opened by the web browser
	 */
	public  static void openInBrowser (String url) {
		String osName = System.getProperty("os.name");
		try {
			if (osName.startsWith("Mac OS")) {
				// The class is loaded by reflection, so the code compiles without it; if it is
				// absent, the exception goes to the catch below.
				Class fileMgr = Class.forName("com.apple.eio.FileManager");
				Method openURL = fileMgr.getDeclaredMethod("openURL",new Class[] {String.class});
				openURL.invoke(null,new Object[] {url});
			} else if (osName.startsWith("Windows")) {
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
			} else { //assume Unix or Linux
				String[] browsers = {"firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape", "iceweasel" };
				String browser = null;
				// The loop stops at the first name for which which exits with 0, so the order of
				// the array sets the priority.
				for (int count = 0; count < browsers.length && browser == null; count++)
					if (Runtime.getRuntime().exec(new String[] {"which", browsers[count]}).waitFor() == 0)
						browser = browsers[count];
				if (browser == null)
					throw new Exception("Konnte keinen Web Browser finden. Firefox kann unter folgendem Link heruntergeladen werden: http://www.mozilla-europe.org/de/firefox/");
				else
					Runtime.getRuntime().exec(new String[] {browser, url});
			}
		} catch (Exception e) {
			// Every failure, including no browser found, ends in this message box and is not
			// thrown on.
			JOptionPane.showMessageDialog(null, "Error attempting to launch web browser:" + "\n" + e.getLocalizedMessage());
		}
	}
		
	private static JPanel buildSolutionPanel () {
		JPanel solutionPanel = new JPanel ();
		solutionPanel.setLayout (new GridBagLayout ());	
		GridBagConstraints gridConst = new GridBagConstraints ();
				
		gridConst.weightx = 0.0;
		gridConst.weighty = 0.0;
		gridConst.fill = GridBagConstraints.BOTH;
		gridConst.insets = new Insets (0,0,0,15);
 			
		// With -1, the first entry always opens a heading unless its chapter is also -1.
		int lastChapter = -1;		
		List solutions = SolutionLoader.getSolutions ();	
		
		JLabel label;
		
		gridConst.gridx = 0;
		gridConst.gridy = 0;
						
		for (Iterator it = solutions.iterator (); it.hasNext ();) {
			SolutionLoader.SolutionFile sf = (SolutionLoader.SolutionFile) it.next ();								
			// Because gridy is raised before each entry, row 0 stays empty. A first entry in
			// chapter 1 puts its heading in row 1 and its checkbox in row 2.
			gridConst.gridy++;
			
			if (lastChapter != sf.chapter) {    
				// Neues Kapitel
				label = new JLabel ("\u00dcbungen " + sf.chapter);
				gridConst.gridx = 1;
				gridConst.insets = new Insets (10,10,10,10);
				solutionPanel.add (label, gridConst);						
				
				lastChapter = sf.chapter;
				gridConst.gridy++;
				gridConst.insets = new Insets (5,5,5,5);
			}
			
			gridConst.gridx = 2;
			solutionPanel.add (sf.checkBox,gridConst);
			
			label = new JLabel ("Aufgabe " + sf.exercise);
			
			gridConst.gridx = 3;
			solutionPanel.add (label,gridConst);
			
		}		
		return solutionPanel;		
	}

	/**
	 * Builds no dialog.
	 */
	public BrowserLauncher () {
	}
		
}
