/*
 * Builds a collapsible palette of grouped entries, each with a description component and text that
 * can be pasted into the editor. addEntry stores entries in insertion order and rebuilds the
 * vertical box. refresh lays out each group header followed by the entries stored after it,
 * showing a group's entries or an entry's description only while its name is in the expanded list.
 * actionPerformed toggles names in that list when a header or entry is clicked, and passes an
 * entry's text to the frame's editor when a paste button is clicked.
 */
package com.zalbelix.dialogs;

import com.zalbelix.IdeFrame;
import com.zalbelix.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public final class ElementPalette implements ActionListener {

    /**
     * Keyed by name in insertion order, so group and entry names share one key space. A repeated
     * name replaces the earlier entry but keeps that entry's original position.
     */
    private Map entries = new LinkedHashMap();
    private Box panel;
    /**
     * Names of the groups and entries currently shown open; it starts with two group names, so
     * those groups are open by default.
     */
    private List expanded;
    private IdeFrame frame;

    public ElementPalette(IdeFrame frame) {
        this.panel = Box.createVerticalBox();
        this.expanded = new ArrayList();
        this.frame = frame;
        expanded.add("Basis Elemente");
        expanded.add("Class <ClassName>");
    }

    /**
     * When group is non-null, a header is stored under that name before the entry, so the entry
     * follows its header in map order. Re-adding an existing group replaces its header in place
     * without moving it.
     */
    public final void addEntry(String group, String name, JComponent contents, String pasteValue) {

        if (group != null) {
            PaletteEntry groupEntry = new PaletteEntry(group, contents);
            groupEntry.getButton().setActionCommand("OPENGROUP"); //Open group section
            groupEntry.getButton().addActionListener(this);
            entries.put(group, groupEntry);
        }
        PaletteEntry entry = new PaletteEntry(name, contents, pasteValue);
        entry.getButton().setActionCommand("OPENDESC"); //Open description section
        entry.getButton().addActionListener(this);
        //Paste action
        entry.getPasteButton().setActionCommand("PASTE");
        entry.getPasteButton().addActionListener(this);
        entries.put(name, entry);
        // Every call rebuilds the whole panel from the map.
        this.refresh();
    }

    private void refresh() {
        // The panel stays hidden while its children are removed and re-added, then is shown,
        // validated and repainted at the end.
        panel.setVisible(false);
        panel.removeAll();
        panel.add(Box.createVerticalStrut(15));
        Set keys = entries.keySet();
        // Entries stored before any group header go into this box, which is never added to the
        // panel, so they are not shown.
        Box currentBox = Box.createVerticalBox();
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            PaletteEntry entry = (PaletteEntry) entries.get(key);
            // A group header starts a fresh box that collects the entries after it until the next
            // header.
            if (entry.isGroup()) {
                currentBox = Box.createVerticalBox();
                currentBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            }
            Box titleBox = Box.createHorizontalBox();
            //only non-group entries have a paste button
            if (entry.getPasteButton() != null) {
                titleBox.add(entry.getPasteButton());
            }
            titleBox.add(entry.getButton());
            titleBox.add(Box.createHorizontalGlue());
            titleBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            if (entry.isGroup()) {
                this.panel.add(titleBox);
                this.panel.add(Box.createRigidArea(new Dimension(8, 8)));
                // An expanded group's box is added before it is filled, and later entries still
                // appear because the panel shows that same box object. A collapsed group's box is
                // built but never added, which hides its entries.
                if (this.expanded.contains(entry.getName())) {
                    // Header text colour marks the state: white when expanded, black when
                    // collapsed.
                    entry.getButton().setForeground(Color.white);

                    this.panel.add(currentBox);
                    this.panel.add(Box.createVerticalStrut(8));
                } else {
                    entry.getButton().setForeground(Color.black);
                }
            } else {
                currentBox.add(titleBox);
                // An expanded entry shows its description at a fixed 500 by 100 size, indented by
                // a 52-pixel spacer.
                if (this.expanded.contains(entry.getName())) {
                    Box descBox = Box.createHorizontalBox();
                    JComponent desc = entry.getComponent();
                    desc.setMaximumSize(new Dimension(500, 100));
                    desc.setMinimumSize(new Dimension(500, 100));
                    desc.setPreferredSize(new Dimension(500, 100));
                    descBox.add(Box.createRigidArea(new Dimension(52, 30)));
                    descBox.add(desc);
                    descBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
                    currentBox.add(descBox);
                }
                currentBox.add(Box.createRigidArea(new Dimension(8, 8)));
            }
        }
        this.panel.setVisible(true);
        this.panel.validate();
        this.panel.repaint();
    }

    /**
     * Scans the entries for the one whose button fired the event. A header or entry button toggles
     * its name in the expanded list, rebuilds the panel and stops the scan. Group headers have no
     * paste button, so their null paste button never equals the event source.
     */
    public final void actionPerformed(ActionEvent e) {
        System.out.println("Button pressed");
        Set keys = entries.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            PaletteEntry entry = (PaletteEntry) entries.get(key);
            //check if button was pressed
            if (entry.getButton() == e.getSource()) {
                if ("OPENDESC".equals(e.getActionCommand()) || "OPENGROUP".equals(e.getActionCommand())) {
                    // Example: clicking an expanded group header removes its name, so the next
                    // refresh leaves that group's box off the panel.
                    if (this.expanded.contains(entry.getName())) {
                        this.expanded.remove(entry.getName());
                    } else {
                        this.expanded.add(entry.getName());
                    }
                    this.refresh();
                    break;
                }
            }
            if (entry.getPasteButton() == e.getSource()) {
                //paste contents in editor
                if ("PASTE".equals(e.getActionCommand())) {
                    this.frame.insertEditorText(entry.getText());
                }
            }
        }
    }

    public final JComponent getPanel() {
        return this.panel;
    }

    /**
     * One palette row. The three-argument constructor makes an entry with a paste button and paste
     * text. The two-argument constructor makes a wider, accent-coloured group header with neither.
     */
    final class PaletteEntry {

        private String name;
        private String text;
        private JButton button;
        private JButton pasteButton;
        private JComponent component;
        private boolean group;

        public PaletteEntry(String name, JComponent component, String text) {
            this.text = text;
            this.name = name;
            this.component = component;
            this.button = new JButton(name);
            this.button.setHorizontalAlignment(SwingConstants.LEADING);
            this.button.setPreferredSize(new Dimension(510, 30));
            this.pasteButton = new JButton("C");
            this.pasteButton.setPreferredSize(new Dimension(50, 30));
            this.group = false;
        }

        public PaletteEntry(String name, JComponent component) {
            this.name = name;
            this.component = component;
            this.button = new JButton(name);
            this.button.setPreferredSize(new Dimension(570, 30));
            this.button.setBackground(UiConstants.accentColor);
            this.group = true;
        }

        public final String getName() {
            return name;
        }

        public final String getText() {
            return text;
        }

        public final JButton getButton() {
            return button;
        }

        public final JButton getPasteButton() {
            return pasteButton;
        }

        public final JComponent getComponent() {
            return component;
        }

        public final boolean isGroup() {
            return group;
        }
    }
}
