/*
 * Draws line numbers beside an editor in a read-only text area that cannot take focus.
 * setLineRange stores how many rows to show and the offset of the first, then repaints. paint
 * clears the clip area and draws the numbers firstLine + 1 through firstLine + lineCount, one per
 * font-height row.
 */
package com.zalbelix.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTextArea;

public final class LineNumberGutter extends JTextArea {

    private int lineCount;
    private int firstLine;

    public LineNumberGutter() {
        setEditable(false);
        setFocusable(false);
        setForeground(new Color(0x009999));
        setBackground(new Color(0xE8E8E8));
    }

    public final void setLineRange(int count, int first) {
        lineCount = count;
        firstLine = first;
        repaint();
    }

    @Override
    public final void paint(Graphics g) {
        Rectangle clipBounds = g.getClipBounds();
        g.setColor(getBackground());
        g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
        try {
            for (int lineIndex = 0; lineIndex <= lineCount; lineIndex++) {
                Font font = getFont();
                Color color = getForeground();
                g.setColor(color);
                g.setFont(font);
                FontMetrics metrics = getFontMetrics(getFont());
                // With a font height of 16, leading 0 and descent 4, row 1 gets baseline 12 and
                // row 2 gets 28, so each number sits on its row's text baseline.
                int baseline = lineIndex * metrics.getHeight() - (metrics.getLeading() + metrics.getMaxDescent());
                int lineNumber = lineIndex + firstLine;
                // Index 0 would give a negative baseline, so drawing starts at index 1.
                if (lineIndex > 0 && lineIndex <= lineCount) {
                    g.drawString(lineNumber + "", clipBounds.x, baseline);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
