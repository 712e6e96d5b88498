/*
 * Collects components placed at grid columns and rows, plus at most one painting component, and
 * turns them into a Swing frame on demand. addComponent converts each component to its Swing form
 * at once and stores it with its position. buildFrame lays the cells out in a GridBagLayout panel
 * inside a scroll pane, and when a painting component also exists it stacks the two in a vertical
 * split. show displays a built frame on the event dispatch thread, while getComponent hands over
 * the same content for embedding.
 */
package com.zalbelix.runtime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class ZalbelixFrame implements ZalbelixGraphicalComponent {
    private String title;
    /**
     * Holds FrameCell entries in insertion order. Two cells at the same column and row are both
     * added, with identical constraints.
     */
    private List cells = new ArrayList();
    private Component paintedComponent;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The Swing component is taken once, when it is added. For a ZalbelixButton this means a
     * caption set afterwards is not shown.
     */
    public void addComponent(ZalbelixGraphicalComponent component, int col, int row) {
        FrameCell cell = new FrameCell();
        cell.component = component.getComponent();
        cell.row = row;
        cell.column = col;
        cells.add(cell);
    }

    /**
     * A second call replaces the first painting component.
     */
    public void addPaintComponent(ZalbelixGraphicalComponent component) {
        paintedComponent = component.getComponent();
    }

    public void show() {
        final JFrame frame = buildFrame();
        // pack and setVisible run later on the event dispatch thread, so the message below can
        // print before the window appears.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.pack();
                frame.setVisible(true);
            }
        });
        System.out.println("Systemnachricht : Frame geöffnet.");
    }

    /**
     * Every call builds a new frame and hands over its content, so a frame added to another
     * frame shows inside it; a window itself cannot be placed in a container.
     */
    public Component getComponent() {
        return buildFrame().getRootPane();
    }

    private JFrame buildFrame() {
        JFrame frame = new JFrame(title);
        frame.getRootPane().setLayout(new BorderLayout());
        JSplitPane split = null;
        boolean addedSplit = false;
        // A split is used only when there are both grid cells and a painting component. For
        // example, two cells and no painting component give the scroll pane alone.
        if (cells.size() > 0 && paintedComponent != null) {
            split = new JSplitPane();
            split.setOrientation(JSplitPane.VERTICAL_SPLIT);
            addedSplit = true;
        }
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());

        for (Iterator iter = cells.iterator(); iter.hasNext();) {
            FrameCell cell = (FrameCell) iter.next();
            GridBagConstraints con = new GridBagConstraints();
            // Each cell gets a 5-pixel margin on every side, and gridx and gridy come straight
            // from the column and row given to addComponent.
            con.insets = new Insets(5, 5, 5, 5);
            con.gridx = cell.column;
            con.gridy = cell.row;
            panel.add(cell.component, con);
        }
        JScrollPane scroll = new JScrollPane();
        scroll.getViewport().add(panel);
        if (addedSplit) {
            split.setTopComponent(scroll);
            split.setBottomComponent(paintedComponent);
            frame.getRootPane().add(split, BorderLayout.CENTER);
        } else if (paintedComponent != null) {
            frame.getRootPane().add(paintedComponent, BorderLayout.CENTER);
        } else {
            frame.getRootPane().add(scroll, BorderLayout.CENTER);
        }

        // The frame is at least 300 by 300; pack in show sizes it from its content above that.
        frame.setMinimumSize(new Dimension(300, 300));
        return frame;
    }

    final class FrameCell {
        Component component;
        int row;
        int column;
    }
}
