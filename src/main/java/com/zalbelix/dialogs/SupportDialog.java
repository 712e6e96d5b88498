/*
 * Four constructors build four different dialogs: a modal support-mail form, a modal file browser
 * for the data and images folders, a modal program-info view, and a non-modal palette of language
 * elements read from the Registry. Each one places scroll panes with enlarged scroll steps inside
 * bevelled titled borders, then packs and centres itself on the parent. The support form checks an
 * activation code, which is saved in the custom settings once accepted, and a support token. It
 * then mails the message, the version info and the tab text from a worker thread that the button
 * handler waits for.
 */
package com.zalbelix.dialogs;

import com.zalbelix.Declaration;
import com.zalbelix.IdeFrame;
import com.zalbelix.Registry;
import com.zalbelix.UiConstants;
import com.zalbelix.editor.TextAreaCustomSettings;
import com.zalbelix.email.JMailUtility;
import com.zalbelix.tabs.EditorTabs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkListener;

/*
 * dialogs for support requests, the file browser, program info and the language elements.
 */
public final class SupportDialog extends JDialog {
	
	/**
	 * create support dialog and send support email
	 * @param parentFrame
	 * @param tabs
	 */
	public SupportDialog(final JFrame parentFrame, final EditorTabs tabs) {
		// Modal, so the parent frame is blocked while the support form is open.
		super(parentFrame, true);
		
		setTitle("Zalbelix Support");
		setSize(new Dimension(600,800));
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(600,800));
		
		final JTextField field = new JTextField(10);
		field.setText("");
		
		// Three stacked cells of equal height: the message editor, the version info and the tab
		// text.
		final GridLayout gridLayout = new GridLayout();
		gridLayout.setColumns(1);
		gridLayout.setRows(3);
		gridLayout.setVgap(20);
		final JPanel panel = new JPanel();
		panel.setLayout(gridLayout);
		
		JScrollPane scrollPane = new JScrollPane();
		// Sets the line and page scroll steps to 40 and 140 pixels; every scroll pane in this
		// class uses the same values.
		scrollPane.getVerticalScrollBar().setUnitIncrement(40);
		scrollPane.getVerticalScrollBar().setBlockIncrement(140);
		final JTextPane messagePane = new JTextPane();
		scrollPane.getViewport().add(messagePane);
		scrollPane.setMaximumSize(new Dimension(600,350));
		TitledBorder  messageFrameBorder = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, UiConstants.BORDER_COLOR, UiConstants.BORDER_COLOR));
		messageFrameBorder.setTitle("Nachricht: ");
		JPanel messageFrame = new JPanel();	
		messageFrame.setLayout(new BorderLayout());
		JPanel messageFrameInner = new JPanel();	
		messageFrameInner.setLayout(new BorderLayout());
		messageFrameInner.setBorder(messageFrameBorder);
		messageFrameInner.add(scrollPane);
		// The blank label puts a spacer line above the bordered box.
		messageFrame.add(new JLabel(" "),BorderLayout.NORTH);
		messageFrame.add(messageFrameInner,BorderLayout.CENTER);
		panel.add(messageFrame);
		
		
		
		// The variable is reused for each section; the previous scroll pane stays held by the
		// panel it was added to.
		scrollPane = new JScrollPane();
		scrollPane.getVerticalScrollBar().setUnitIncrement(40);
		scrollPane.getVerticalScrollBar().setBlockIncrement(140);
		final VersionInfoPanel versionInfoPanel = new VersionInfoPanel();
		scrollPane.getViewport().add(versionInfoPanel);
		scrollPane.setMaximumSize(new Dimension(600,350));
		TitledBorder  versionFrameBorder = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, UiConstants.BORDER_COLOR, UiConstants.BORDER_COLOR));
		versionFrameBorder.setTitle("Version Info and Java Runtime Environment");
		JPanel versionFrame = new JPanel();	
		versionFrame.setLayout(new BorderLayout());
		JPanel versionFrameInner = new JPanel();	
		versionFrameInner.setLayout(new BorderLayout());
		versionFrameInner.setBorder(versionFrameBorder);
		versionFrameInner.add(scrollPane);
		versionFrame.add(new JLabel(" "),BorderLayout.NORTH);
		versionFrame.add(versionFrameInner,BorderLayout.CENTER);
		panel.add(versionFrame);
	
		
		scrollPane = new JScrollPane();
		scrollPane.getVerticalScrollBar().setUnitIncrement(40);
		scrollPane.getVerticalScrollBar().setBlockIncrement(140);
		// The tab text is captured now, so the mail carries the tabs as they were when the dialog
		// opened.
		final ReadmePanel readmePanel = new ReadmePanel(tabs);
		scrollPane.getViewport().add(readmePanel);
		TitledBorder  readmeFrameBorder = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, UiConstants.BORDER_COLOR, UiConstants.BORDER_COLOR));
		readmeFrameBorder.setTitle("Tabs Text ");
		JPanel readmeFrame = new JPanel();	
		readmeFrame.setLayout(new BorderLayout());
		readmeFrame.setBorder(readmeFrameBorder);
		readmeFrame.add(scrollPane);
		panel.add(readmeFrame);		
		
		
		final JPanel buttonPanel = new JPanel();
		final JButton supportButton = new JButton("E-mail an Support senden");
		supportButton.setMaximumSize(new Dimension(230,25));
		supportButton.setPreferredSize(new Dimension(230,25));
		
		supportButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				try {
					// The code is requested only when the stored one fails the check. A valid
					// entry is saved and serialized, so later sends skip the prompt. Cancelling
					// the prompt yields null, which isActivationCode rejects.
					if (!isActivationCode(TextAreaCustomSettings.getCustomSettings().activationCode)) {
						String res = JOptionPane.showInputDialog(parentFrame, "Bitte Aktivierungscode eingeben:");
						if (!isActivationCode(res)) {
							JOptionPane.showMessageDialog(parentFrame, "Ungültiger Aktivierungscode.");
							return;
						}
						TextAreaCustomSettings.getCustomSettings().activationCode = res;
						TextAreaCustomSettings.serialize();
					}
					
					
					// The token is checked on every send and is never stored.
					if (!isSupportToken(field.getText())) {
						JOptionPane.showMessageDialog(parentFrame, "Ungültiges Support Token.");
						return;
					}
					// A one-element array lets the anonymous Runnable pass an exception back,
					// because captured locals must be effectively final.
					final Throwable[] failure = new Throwable[1];
					final Thread thread = new Thread(new Runnable() {
						public void run() {
							// Read inside the thread, after the prompt above may just have stored
							// a new code.
							final String activationCode = TextAreaCustomSettings.getCustomSettings().activationCode;
							try {
								// The body is the activation code, the typed message, the version
								// info text and the tab text, separated by blank lines.
								JMailUtility.sendMail("smtp.live.com", "support-sender@mail.example", "support@mail.example", true, "Code "+ activationCode + "\n\n"+ messagePane.getText()+"\n\n"+versionInfoPanel.getInfoText()+"\n\n"+readmePanel.getText());
							} catch (RuntimeException e) {
								failure[0] = e;
							}
						}
						
					});
					thread.start();
					// Joining waits for the send thread, so the success message appears only after
					// sendMail has returned, and a failure of the send is shown as such.
					try {
						thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (failure[0] != null) {
						// Rethrowing sends the send failure to the catch below, which shows the
						// connection hint instead of the success message.
						throw failure[0];
					}
					JOptionPane.showMessageDialog(parentFrame, "Email an Support gesendet.");
				} catch (Throwable e) {
					JOptionPane.showMessageDialog(parentFrame, "Email konnte nicht gesendet werden. Bitte prüfe dass eine Verbindung zum Internet besteht");
					e.printStackTrace();
				}
				
			}
		});
		final JLabel tokenLabel = new JLabel("Support Token:");
		tokenLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		field.setMinimumSize(new Dimension(100,25));
		field.setPreferredSize(new Dimension(100,25));
		field.setAlignmentX(JTextField.LEFT_ALIGNMENT);
		buttonPanel.setAlignmentX(JTextField.LEFT_ALIGNMENT);
		
		// The token label, field and send button form one row of the panel's default flow layout,
		// above the three sections.
		buttonPanel.add(tokenLabel);
		buttonPanel.add(field);
		buttonPanel.add(supportButton);
		add(buttonPanel, BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		
		pack();
		setLocationRelativeTo(parentFrame);	
	
	}
	
	/**
	 * Accepts exactly ten characters: "AM" followed by eight characters that parse as an int and
	 * whose single digits add up to 32. For example, AM12345678 sums to 1+2+...+8 = 36 and is
	 * rejected. A null token throws NullPointerException, because length() is called first.
	 */
	static boolean isSupportToken(final String supportToken) {
		if (supportToken.length() != 10) {
			return false;
		}
		if (!supportToken.startsWith("AM")) {
			return false;
		}
		// check digits summing to 32
		int sum = 0;
		final String digits = supportToken.substring(2);
		try {
			// A tail that isn't an integer is refused here, before the per-digit loop parses each
			// character.
			Integer.parseInt(digits);
		} catch (Exception e) {
			return false;
		}
		for (int i = 0; i < digits.length(); i++) {
			sum += Integer.parseInt(digits.substring(i,i+1));  
		}
		if (sum != 32) {
			return false;
		}
		return true;
	}
	
	/**
	 * Same scheme as isSupportToken, but with the prefix "CC" and a digit sum of 48, and null
	 * returns false. For example, CC11111111 sums to 8 and is rejected.
	 */
	static boolean isActivationCode(final String activationCode) {
		if (activationCode == null) {
			return false;
		}
		if (activationCode.length() != 10) {
			return false;
		}
		if (!activationCode.startsWith("CC")) {
			return false;
		}
		// check digits summing to 48
		int sum = 0;
		final String digits = activationCode.substring(2);
		try {
			Integer.parseInt(digits);
		} catch (Exception e) {
			return false;
		}
		for (int i = 0; i < digits.length(); i++) {
			sum += Integer.parseInt(digits.substring(i,i+1));  
		}
		if (sum != 48) {
			return false;
		}
		return true;
	}
	
	/**
	 * File browser: two equal rows listing the files under the relative folders data and images,
	 * resolved against the working directory. If either folder is missing, FilesPane throws and
	 * this constructor fails.
	 */
	public SupportDialog(final JFrame parentFrame, final Font font) {
		super(parentFrame, true);
		
		setTitle("Datei Browser");
		setSize(new Dimension(600,800));
		setPreferredSize(new Dimension(600,800));	
		final GridLayout gridLayout = new GridLayout();
		gridLayout.setColumns(1);
		gridLayout.setRows(2);
		gridLayout.setVgap(20);
		getContentPane().setLayout(gridLayout);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getVerticalScrollBar().setUnitIncrement(40);
		scrollPane.getVerticalScrollBar().setBlockIncrement(140);
		final FilesPane dataFilesPane = new FilesPane("data", font);
		scrollPane.getViewport().add(dataFilesPane);
		scrollPane.setMaximumSize(new Dimension(600,350));
		TitledBorder  fileFrameBorder = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, UiConstants.BORDER_COLOR, UiConstants.BORDER_COLOR));
		fileFrameBorder.setTitle("List und Map Dateien               Dateipfad data");
		JPanel fileFrame = new JPanel();	
		fileFrame.setLayout(new BorderLayout());
		JPanel fileFrameInner = new JPanel();	
		fileFrameInner.setLayout(new BorderLayout());
		fileFrameInner.setBorder(fileFrameBorder);
		fileFrameInner.add(scrollPane);
		fileFrame.add(new JLabel(" "),BorderLayout.NORTH);
		fileFrame.add(fileFrameInner,BorderLayout.CENTER);
		add(fileFrame);
		
		JScrollPane scrollPane2 = new JScrollPane();
		scrollPane2.getVerticalScrollBar().setUnitIncrement(40);
		scrollPane2.getVerticalScrollBar().setBlockIncrement(140);
		final FilesPane imagesFilesPane = new FilesPane("images", font);
		scrollPane2.getViewport().add(imagesFilesPane);
		TitledBorder  fileFrameBorder2 = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, UiConstants.BORDER_COLOR, UiConstants.BORDER_COLOR));
		fileFrameBorder2.setTitle("Bild und Graphik Dateien          Dateipfad images");
		JPanel fileFrame2 = new JPanel();	
		fileFrame2.setLayout(new BorderLayout());
		fileFrame2.setBorder(fileFrameBorder2);
		fileFrame2.add(scrollPane2);
		add(fileFrame2);
		pack();
		setLocationRelativeTo(parentFrame);	
	}
	
	
	/**
	 * Modal info dialog whose single grid cell holds only the VersionInfoPanel.
	 */
	public SupportDialog(final JFrame parentFrame) {
		super(parentFrame, true);
		
		setTitle("Zalbelix Info");
		setSize(new Dimension(600,800));
		setPreferredSize(new Dimension(600,800));	
		final GridLayout gridLayout = new GridLayout();
		gridLayout.setColumns(1);
		gridLayout.setRows(1);
		gridLayout.setVgap(20);
		getContentPane().setLayout(gridLayout);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getVerticalScrollBar().setUnitIncrement(40);
		scrollPane.getVerticalScrollBar().setBlockIncrement(140);
		final VersionInfoPanel panel = new VersionInfoPanel();
		scrollPane.getViewport().add(panel);
		scrollPane.setMaximumSize(new Dimension(600,350));
		// Puts the viewport at its top-left corner so the info opens at its first line.
		scrollPane.getViewport().setViewPosition(new Point(0,0));
		TitledBorder  fileFrameBorder = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, UiConstants.BORDER_COLOR, UiConstants.BORDER_COLOR));
		fileFrameBorder.setTitle("Zalbelix Info");
		JPanel fileFrame = new JPanel();	
		fileFrame.setLayout(new BorderLayout());
		JPanel fileFrameInner = new JPanel();	
		fileFrameInner.setLayout(new BorderLayout());
		fileFrameInner.setBorder(fileFrameBorder);
		fileFrameInner.add(scrollPane);
		fileFrame.add(new JLabel(" "),BorderLayout.NORTH);
		fileFrame.add(fileFrameInner,BorderLayout.CENTER);
		add(fileFrame);
		pack();
		setLocationRelativeTo(parentFrame);	
	}

	public SupportDialog(final IdeFrame parentFrame) {
		// Non-modal, so the palette can stay open beside the IDE frame. Entries are added before
		// the palette's panel is wrapped in the scroll pane.
		super(parentFrame, false);
		
		setTitle("Sprachelemente                                                                                                ");
		final ElementPalette panel = new ElementPalette(parentFrame);
		populateEntries(panel);

		setSize(new Dimension(600,800));
		setPreferredSize(new Dimension(600,800));	
		getContentPane().setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(panel.getPanel());
		scrollPane.getVerticalScrollBar().setUnitIncrement(40);
		scrollPane.getVerticalScrollBar().setBlockIncrement(140);

		add(scrollPane,BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(parentFrame);	
	}

	/**
	 * extracts the entries from the registry and adds them to container, which is here the panel
	 * @param container
	 */
	static private void populateEntries(final ElementPalette container) {
		// Each Registry declaration becomes one palette entry, in the iteration order of the map
		// that Registry.getAll returns. Its HTML help goes into a read-only JEditorPane with the
		// caret at 0, so the help shows from the top. Each pane gets its own HyperlinkHandler, so
		// clicked links open.
		final Map<String,Declaration> entries = Registry.getAll();
		for (final Iterator<String> keyIterator = entries.keySet().iterator(); keyIterator.hasNext();) {
			final String key = keyIterator.next();
			final Declaration declaration = entries.get(key);
			final JEditorPane content = new JEditorPane("text/html",declaration.getHtml());
			content.setEditable(false);
			content.setCaretPosition(0);
			final HyperlinkListener listener = new HyperlinkHandler();
			content.addHyperlinkListener(listener);
			// The palette gives the help a box of fixed size; the scroll pane shows the rest of it.
			container.addEntry(declaration.getCategory(), declaration.getSyntax(), new JScrollPane(content), declaration.getExample());
		}
	}
}
