/*
 * An empty panel that accepts action events and does nothing with them.
 */
package com.zalbelix.tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class EditorLogger extends JPanel implements ActionListener {

    public EditorLogger() {
    }

    public final void actionPerformed(ActionEvent evt) {

    }
}
