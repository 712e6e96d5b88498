/*
 * Holds a text area's settings as public fields, and getDefaults builds a fully populated default
 * set. Instances are serialized and restored by TextAreaCustomSettings. The transient fields
 * (input handler, document, syntax styles and popup menu) are left out of that file. Colors,
 * flags, sizes, position, font and activation code are saved.
 */
package com.zalbelix.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.Serializable;

import javax.swing.JPopupMenu;
import javax.swing.text.PlainDocument;

public class TextAreaDefaults implements Serializable {

    private static TextAreaDefaults defaults;

    public static TextAreaDefaults getDefaults() {
        // Each call builds and returns a new instance, replacing the one held in the static field,
        // so callers never share a defaults object through this method.
        defaults = new TextAreaDefaults();
        defaults.font = new Font("Arial", Font.PLAIN, 14);
        defaults.locationOnScreen = new Point(50, 50);
        defaults.screenSize = new Dimension(1200, 800);
        defaults.defaultEditorDividerLocation = 575;
        defaults.inputHandler = new DefaultInputHandler();
        defaults.inputHandler.initialize();
        defaults.document = new TextDocument();
        // Sets a tab width of three columns on this document only.
        defaults.document.putProperty(PlainDocument.tabSizeAttribute, new Integer(3));
        defaults.editable = true;
        defaults.caretVisible = true;
        defaults.caretBlinks = true;
        defaults.electricScroll = 3;
        defaults.cols = 80;
        defaults.rows = 25;
        // Eleven slots are allocated, but index 0 is never filled and stays null. The other slots
        // are assigned out of numeric order.
        defaults.styles = new SyntaxStyle[11];
        defaults.styles[1] = new SyntaxStyle(new Color(0x006400), true, false);
        defaults.styles[2] = new SyntaxStyle(new Color(0x990033), true, false);
        defaults.styles[6] = new SyntaxStyle(Color.black, false, true);
        defaults.styles[7] = new SyntaxStyle(Color.blue, false, true);
        defaults.styles[8] = new SyntaxStyle(Color.blue, false, false);
        defaults.styles[3] = new SyntaxStyle(new Color(0x650099), false, false);
        defaults.styles[4] = new SyntaxStyle(new Color(0x650099), false, true);
        defaults.styles[5] = new SyntaxStyle(new Color(0x990033), false, true);
        defaults.styles[9] = new SyntaxStyle(Color.black, false, true);
        defaults.styles[10] = new SyntaxStyle(Color.red, false, true);
        defaults.caretColor = Color.red;
        defaults.selectionColor = new Color(0xCCCCFF);
        defaults.lineHighlightColor = new Color(0xe0e0e0);
        defaults.lineHighlight = true;
        defaults.bracketHighlightColor = Color.black;
        defaults.bracketHighlight = true;
        defaults.eolMarkerColor = new Color(0x009999);
        defaults.eolMarkers = false;
        defaults.lineNumbers = false;
        defaults.paintInvalid = true;
        return defaults;
    }
    /**
     * Transient fields are skipped when an instance is serialized, so a restored instance has null
     * here until the field is reassigned.
     */
    public transient InputHandler inputHandler;
    public transient TextDocument document;
    public boolean editable;
    public boolean caretVisible;
    public boolean caretBlinks;
    /**
     * Not set by getDefaults, so it stays false.
     */
    public boolean blockCaret;
    public int electricScroll;
    public int cols;
    public int rows;
    public transient SyntaxStyle[] styles;
    public Color caretColor;
    public Color selectionColor;
    public Color lineHighlightColor;
    public boolean lineHighlight;
    public Color bracketHighlightColor;
    public boolean bracketHighlight;
    public Color eolMarkerColor;
    public boolean eolMarkers;
    public boolean lineNumbers;
    public boolean paintInvalid;
    public Point locationOnScreen;
    public transient JPopupMenu popup;
    public Font font;
    public Dimension screenSize;
    public Integer defaultEditorDividerLocation;
    /**
     * Left null by getDefaults. Unlike the transient fields, it is written out when settings are
     * serialized.
     */
    public String activationCode;
}
