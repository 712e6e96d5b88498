/*
 * Non-modal find dialog over a CodeEditor. The search text and the case check box feed repeated
 * editor.findMatch calls, and matchIndex carries the search position from one Find Next click to
 * the next. Find Next is the default button, so Enter runs it; Cancel hides and disposes the
 * dialog.
 */
package com.zalbelix.dialogs;

import com.zalbelix.editor.CodeEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * this dialog lets you enter a search string. A search then sets the cursor in the given
 * text area to the first match.
 */
public final class FindDialog extends JDialog {

	/**
	 * Start offset for the next search, shared by the button listener across clicks. Each click
	 * stores findMatch's result plus one, so if findMatch returns 12, the next click searches from
	 * 13.
	 */
	private int matchIndex = -1;
	
	public FindDialog(final JFrame parentFrame, final CodeEditor editor) {
		super(parentFrame, false);
		
		// Seeding from the selection start makes the first search begin at the selection or caret
		// instead of at offset 0.
		matchIndex = editor.getSelectionStart();
		setTitle("Find");
		setSize(new Dimension(450,130));
		setPreferredSize(new Dimension(450,130));	
		final GridBagLayout layout = new GridBagLayout();
		getContentPane().setLayout(layout);
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		final JLabel label = new JLabel("Suchen:   ");
		
		final JTextField	searchField = new JTextField(50);
		searchField.setMinimumSize(new Dimension(200,25));
		final JCheckBox caseCheck = new JCheckBox();
		caseCheck.setText("Gross/Kleinschreibung beachten");
		final JButton findButton = new JButton("Nächstes Finden");
		findButton.setMinimumSize(new Dimension(150,25));
		findButton.setDefaultCapable(true);
		// As the root pane's default button, Find Next runs when Enter is pressed in the search
		// field.
		this.getRootPane().setDefaultButton(findButton);
		findButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				matchIndex = editor.findMatch(searchField.getText(),matchIndex, caseCheck.isSelected());
				matchIndex++;
			}
		});
		
		final JButton cancelButton = new JButton("Abbrechen");
		cancelButton.setMinimumSize(new Dimension(150,25));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});


		// Row 1 holds the label, the field and Find Next in columns 1 to 3. Row 2 holds the check
		// box across columns 1 and 2, with Cancel under Find Next. The one constraints object is
		// reused, so gridwidth must go back to 1 after the check box, or Cancel would span two
		// columns.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5,10,5,0);
		
		add(label, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		add(searchField, gridBagConstraints);	

		gridBagConstraints.gridx = 3;
		add(findButton, gridBagConstraints);
		
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 2;
		add(caseCheck ,gridBagConstraints);

		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridwidth = 1;
		add(cancelButton, gridBagConstraints);
		
		pack();
		// Placed after pack so the centring uses the dialog's final size.
		setLocationRelativeTo(parentFrame);	
	
	}

}
