/*
 * Builds a modal dialog where the user picks a font family from the installed families, a size
 * from a fixed list, and bold or italic, with a live preview label. The constructor and every
 * button except Default and Cancel go through applySelection. It reads the two lists and two
 * checkboxes, builds the Font, and stores the font and its parts in the protected fields.
 * Subclasses supply saveFont, which persists the font, and initLayout, a hook run once after all
 * components are in place and before the first preview. Only OK and Default call saveFont. Callers
 * read the result through getSelectedFont.
 */
package com.zalbelix.dialogs;

import com.zalbelix.IdeFrame;
import com.zalbelix.editor.TextAreaDefaults;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Dialog zur Auswahl von Schriftart, Groesse und Stil.
 */
abstract public class FontChooserDialog extends JDialog {

    /**
     * Last font built by applySelection or taken from the defaults; Cancel sets it to null, so
     * getSelectedFont returns null after a cancel.
     */
    protected Font font;

    protected String selectedFamily;

    protected boolean bold;

    protected boolean italic;

    private String previewText = "Beispiel Text.";

    private String[] fontFamilies;

    protected List familyList;

    protected List sizeList;

    Checkbox boldBox;

    Checkbox italicBox;

    /**
     * applySelection parses these with Integer.parseInt, so each entry must stay a plain integer
     * string.
     */
    private String[] sizeOptions = { "8", "10", "11", "12", "14", "16", "18",
	    "20", "24", "30", "36", "40", "48", "60", "72" };

    protected IdeFrame ide;

    private JLabel previewLabel;

    private JButton okButton;

    private JLabel infoLabel;

    public FontChooserDialog(IdeFrame ide) {
	// The third argument makes the dialog modal, so showing it blocks the caller until a button
	// closes it.
	super(ide,IdeFrame.getTextElements().getChooseFontLabel(), true);
	this.ide = ide;
	final Container contentPane = getContentPane();
	Panel listPanel = new Panel();
	listPanel.setLayout(new FlowLayout());

	familyList = new List(8);
	listPanel.add(familyList);
	Toolkit.getDefaultToolkit();
	GraphicsEnvironment genv = GraphicsEnvironment
		.getLocalGraphicsEnvironment();
	fontFamilies = genv.getAvailableFontFamilyNames();

	for (int i = 0; i < fontFamilies.length; i++) {
	    familyList.add(fontFamilies[i]);
	}
	// Preselect the first family so the applySelection call at the end of the constructor has a
	// family to read.
	familyList.select(0);
	sizeList = new List(8);
	listPanel.add(sizeList);
	for (int i = 0; i < sizeOptions.length; i++) {
	    sizeList.add(sizeOptions[i]);
	}
	// Index 4 is "14", the starting size.
	sizeList.select(4);

	contentPane.add(listPanel, BorderLayout.NORTH);

	Panel stylePanel = new Panel();
	// The style panel sits inside listPanel, to the right of the two lists; GridLayout(0, 1)
	// stacks its checkboxes in one column.
	listPanel.add(stylePanel);

	stylePanel.setLayout(new GridLayout(0, 1));
	// Bold
	boldBox = new Checkbox(IdeFrame.getTextElements().getBoldLabel(), false);
	stylePanel.add(boldBox);
	// Italic
	italicBox = new Checkbox(IdeFrame.getTextElements().getItalicLabel(), false);
	stylePanel.add(italicBox);

	JPanel panelDesign = new JPanel();
	infoLabel = new JLabel("Choosen Font", SwingConstants.LEFT);
	infoLabel.setSize(200, 50);
	panelDesign.add(infoLabel, BorderLayout.CENTER);
	previewLabel = new JLabel(previewText, SwingConstants.CENTER);
	previewLabel.setSize(200, 50);
	panelDesign.add(previewLabel, BorderLayout.CENTER);
	// With no constraint the panel goes to the center of the content pane's BorderLayout, between
	// the lists and the buttons.
	contentPane.add(panelDesign);

	Panel buttonPanel = new Panel();
	// OKButton /Save/UseAndSave
	okButton = new JButton(IdeFrame.getTextElements().getOkLabel());
	buttonPanel.add(okButton);
	okButton.addActionListener(new ActionListener() {
	    @Override
	    public final void actionPerformed(ActionEvent e) {
		// Build the font from the current selection and persist it before closing.
		applySelection(true);
		dispose();
		setVisible(false);
	    }
	});
	// Use Button
	JButton applyButton = new JButton(IdeFrame.getTextElements().getApplyLabel());
	buttonPanel.add(applyButton);
	applyButton.addActionListener(new ActionListener() {
	    @Override
	    public final void actionPerformed(ActionEvent e) {
		applySelection(false);
	    }
	});

	// Default
	JButton defaultButton = new JButton(IdeFrame.getTextElements().getDefaultLabel());
	buttonPanel.add(defaultButton);
	defaultButton.addActionListener(new ActionListener() {
	    @Override
	    public final void actionPerformed(ActionEvent e) {
		// Takes the editor default font and saves it at once; the lists, checkboxes and preview
		// keep their current state.
		font = TextAreaDefaults.getDefaults().font;
		saveFont();
	    }
	});
	// Cancel
	JButton cancelButton = new JButton(IdeFrame.getTextElements().getCancelLabel());
	buttonPanel.add(cancelButton);
	cancelButton.addActionListener(new ActionListener() {
	    @Override
	    public final void actionPerformed(ActionEvent e) {
		// Clears the result so a caller reading getSelectedFont sees null and the style flags
		// false.
		font = null;
		selectedFamily = null;
		bold = false;
		italic = false;
		dispose();
		setVisible(false);
	    }
	});

	contentPane.add(buttonPanel, BorderLayout.SOUTH);
	// This subclass hook runs inside this constructor, before the subclass's own field
	// initializers and constructor body.
	initLayout();
	// Builds the first font and preview from the preselected entries without saving.
	applySelection(false);
	pack();
	setLocation(100,100);
    }

    protected final void applySelection(boolean save) {
	selectedFamily = familyList.getSelectedItem();
	String tSize = sizeList.getSelectedItem();
	int size = Integer.parseInt(tSize);
	bold = boldBox.getState();
	italic = italicBox.getState();
	// Style flags combine bitwise: bold plus italic gives PLAIN | BOLD | ITALIC = 0 | 1 | 2 = 3.
	int emph = Font.PLAIN;
	if (bold) {
	    emph = emph | Font.BOLD;
	}
	if (italic) {
	    emph = emph | Font.ITALIC;
	}
	font = new Font(selectedFamily, emph, size);
	previewLabel.setFont(font);
	infoLabel.setText("Choosen Font: " + font.getFontName()+"   Vorschau :");

	// Repack so the dialog resizes to fit the preview at the new size, for example 72 point.
	pack();
	if (save) {
	    saveFont();
	}

    }

    /**
     * Persists the current font; called by OK after applySelection and by Default.
     */
    protected abstract void saveFont();

    protected abstract void initLayout();
    
    public final Font getSelectedFont() {
	return font;
    }
}
