package com.zalbelix.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * How one kind of token is drawn: its colour, and whether it is italic or bold.
 */
public final class SyntaxStyle {

    private Color color;
    private boolean italic;
    private boolean bold;

    public SyntaxStyle(Color color, boolean italic, boolean bold) {
        this.color = color;
        this.italic = italic;
        this.bold = bold;
    }

    /**
     * Sets this style's colour and the given font, made italic or bold as this style says.
     */
    public final void applyTo(Graphics graphics, Font font) {
        graphics.setFont(getStyledFont(font));
        graphics.setColor(color);
    }

    /**
     * The given font made italic or bold as this style says; the editor measures its tokens with it.
     */
    public final Font getStyledFont(Font font) {
        // Neither flag gives 0, which is Font.PLAIN; both flags give ITALIC | BOLD.
        int style = (italic ? Font.ITALIC : 0) | (bold ? Font.BOLD : 0);
        // deriveFont(int) keeps the family and size and replaces only the style.
        return font.deriveFont(style);
    }
}
