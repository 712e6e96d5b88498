package com.zalbelix.editor;

import com.zalbelix.Declaration;
import com.zalbelix.IdeFrame;
import com.zalbelix.editor.suggest.SuggestionMenu;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * The editor component: a text area on its own TextDocument in a scroll pane, with the line
 * numbers beside it. Each line is drawn through the document's TokenMarker in the styles of
 * TextAreaDefaults; the settings come from TextAreaDefaults.getDefaults() and the font from the
 * custom settings read back from disk.
 */
public final class CodeEditor extends JPanel implements Refreshable {

    /**
     * One level of indentation.
     */
    private static final String INDENT = "   ";

    private TextAreaDefaults defaults;
    private TextDocument document;
    private SyntaxStyle[] styles;
    private SyntaxTextArea textArea;
    private LineNumberGutter gutter;
    /**
     * Takes every edit made while no group is open.
     */
    private UndoManager undoManager = new UndoManager();
    /**
     * Collects the edits of one replace or indent as one undo step; null between them.
     */
    private CompoundEdit group;
    /**
     * The text as last loaded (setText) or saved (markSaved); the editor is modified while its text
     * differs from it.
     */
    private String savedText = "";
    /**
     * Only editors for the language (setKeywords) offer suggestions.
     */
    private SuggestionMenu suggestionMenu;
    private IdeFrame frame;
    private String filePath;
    /**
     * The key press whose letter insertText put in the text while the suggestions were open; the
     * same key's typed event, if it reaches the text, comes before the next key press and is
     * dropped.
     */
    private KeyEvent insertedKey;

    public CodeEditor() {
        super(new BorderLayout());
        defaults = TextAreaDefaults.getDefaults();
        document = defaults.document;
        styles = defaults.styles;
        gutter = new LineNumberGutter();
        // The text area is created only after document is set, because its constructor passes that
        // field to the JTextArea constructor.
        textArea = new SyntaxTextArea();
        textArea.setEditable(defaults.editable);
        textArea.setCaretColor(defaults.caretColor);
        textArea.setSelectionColor(defaults.selectionColor);
        // no room above the first line, so the gutter's numbers stand level with the lines
        textArea.setMargin(new Insets(0, 4, 0, 0));
        // This handler is added before the listener below, so it sees each key first.
        textArea.addKeyListener(defaults.inputHandler);
        textArea.addKeyListener(new KeyAdapter() {
            public final void keyPressed(KeyEvent event) {
                // A press other than the one insertText recorded means the recorded key's typed
                // event is over, so the mark is cleared and later letters are not dropped.
                if (event != insertedKey) {
                    insertedKey = null;
                }
            }

            public final void keyTyped(KeyEvent event) {
                // the letter of this key is in the text already (insertText)
                if (insertedKey != null) {
                    insertedKey = null;
                    event.consume();
                    return;
                }
                // the dot is in the text only after this listener, so the popup opens later
                if (event.getKeyChar() == '.' && suggestionMenu != null && textArea.isEditable()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public final void run() {
                            showSuggestions();
                        }
                    });
                }
            }
        });
        // The whole text area is repainted, so the old line loses its highlight and the new line
        // gets it.
        textArea.addCaretListener(new CaretListener() {
            public final void caretUpdate(CaretEvent event) {
                // the line highlight follows the caret
                textArea.repaint();
            }
        });
        // The gutter takes its height from the text area, so it has to be updated when the area is
        // resized.
        textArea.addComponentListener(new ComponentAdapter() {
            public final void componentResized(ComponentEvent event) {
                updateGutter();
            }
        });
        document.addDocumentListener(new DocumentListener() {
            public final void insertUpdate(DocumentEvent event) {
                updateGutter();
            }

            public final void removeUpdate(DocumentEvent event) {
                updateGutter();
            }

            // Attribute changes do not change the number of lines, so the gutter stays as it is.
            public final void changedUpdate(DocumentEvent event) {
            }
        });
        document.addUndoableEditListener(new UndoableEditListener() {
            public final void undoableEditHappened(UndoableEditEvent event) {
                // group is set only inside setEditorText, indent and unindent, so edits from
                // typing each go to the undo manager on their own.
                if (group != null) {
                    group.addEdit(event.getEdit());
                } else {
                    undoManager.addEdit(event.getEdit());
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setRowHeaderView(gutter);
        add(scrollPane, BorderLayout.CENTER);
        TextAreaDefaults custom = TextAreaCustomSettings.getCustomSettings();
        // The saved custom font wins; with no custom settings, or no font in them, the default
        // font is used.
        setFont(custom != null && custom.font != null ? custom.font : defaults.font);
    }

    /**
     * Marks the text with the given marker, for example JavaTextMode for the generated program.
     */
    public void setTextMode(TokenMarker marker) {
        document.setTokenMarker(marker);
        textArea.repaint();
    }

    /**
     * Marks the text with the language's marker and offers suggestions after a dot.
     */
    public void setKeywords(TokenMarker marker) {
        setTextMode(marker);
        // Each call replaces the menu with a new one.
        suggestionMenu = new SuggestionMenu(this);
    }

    public void setFrame(IdeFrame frame) {
        this.frame = frame;
    }

    /**
     * The frame set with setFrame, else the window the editor stands in.
     */
    IdeFrame getFrame() {
        // Returns null while the editor is not yet in a window.
        return frame != null ? frame : (IdeFrame) SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Makes the editor a read-only view, as the program and solution tabs are.
     */
    public void initialize() {
        textArea.setEditable(false);
    }

    /**
     * Redraws the editor and gives its text the focus.
     */
    public void refresh() {
        refreshHighlighting();
        textArea.requestFocusInWindow();
    }

    public String getText() {
        return textArea.getText();
    }

    /**
     * Loads the text: the caret goes to the start, nothing is left to undo and the editor counts
     * as unmodified.
     */
    public void setText(String text) {
        textArea.setText(text);
        textArea.setCaretPosition(0);
        // Discarded after setText, because setText's own edits have just reached the undo manager,
        // and loading a text must leave nothing to undo.
        undoManager.discardAllEdits();
        savedText = getText();
    }

    /**
     * Replaces the whole text as one edit that can be undone, as Neu and Formatieren do.
     */
    public void setEditorText(String text) {
        group = new CompoundEdit();
        // JTextArea.setText removes the old text and inserts the new one; both edits go into the
        // group and are undone as one step.
        textArea.setText(text);
        endGroup();
        textArea.setCaretPosition(0);
    }

    /**
     * Inserts the text at the caret, as the palette's paste does.
     */
    public void insertAtCaret(String text) {
        try {
            document.insertString(textArea.getCaretPosition(), text, null);
        } catch (BadLocationException exception) {
            exception.printStackTrace();
        }
        textArea.requestFocusInWindow();
    }

    /**
     * Puts the text in place of the selection, as if typed, and gives the text the focus back. The
     * suggestions hand on a letter typed while they are open this way.
     */
    public void insertText(String text) {
        AWTEvent event = EventQueue.getCurrentEvent();
        if (event instanceof KeyEvent) {
            insertedKey = (KeyEvent) event;
        }
        textArea.replaceSelection(text);
        textArea.requestFocusInWindow();
    }

    public String getContent() {
        return getText();
    }

    public int getCaretPosition() {
        return textArea.getCaretPosition();
    }

    public int getSelectionStart() {
        return textArea.getSelectionStart();
    }

    /**
     * Inserts the suggestion chosen from the popup at the caret.
     */
    public void applySuggestion(String text) {
        insertText(text);
    }

    /**
     * Selects the first match of the text at or after from and returns its index, or returns -1
     * when there is none.
     */
    public int findMatch(String text, int from, boolean caseSensitive) {
        String content = getText();
        // An empty search text matches at once, at max(from, 0), while from is at most the text
        // length; a from past the end finds nothing.
        for (int i = Math.max(from, 0); i + text.length() <= content.length(); i++) {
            if (content.regionMatches(!caseSensitive, i, text, 0, text.length())) {
                textArea.select(i, i + text.length());
                // the find dialog has the focus; the match is shown all the same
                textArea.getCaret().setSelectionVisible(true);
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks every line once, so the marker's line states follow the whole text.
     */
    public void updateSyntax() {
        TokenMarker marker = document.getTokenMarker();
        if (marker == null) {
            return;
        }
        Element root = document.getDefaultRootElement();
        try {
            // Lines are marked in order from the first, so each line starts from the state the
            // line above left behind.
            for (int i = 0; i < root.getElementCount(); i++) {
                marker.markTokens(getLineText(i), i);
            }
        } catch (BadLocationException exception) {
            exception.printStackTrace();
        }
    }

    public void refreshHighlighting() {
        textArea.repaint();
        gutter.repaint();
    }

    /**
     * Whether the text differs from the one last loaded or saved.
     */
    public boolean isModified() {
        // Compares the whole text on every call.
        return !getText().equals(savedText);
    }

    /**
     * Called when the text has been saved: marks it as the saved text.
     */
    public void markSaved() {
        savedText = getText();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    public void undo() {
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    public void redo() {
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
    }

    public void cut() {
        textArea.cut();
    }

    public void copy() {
        textArea.copy();
    }

    public void paste() {
        textArea.paste();
    }

    public void selectAll() {
        textArea.requestFocusInWindow();
        textArea.selectAll();
    }

    /**
     * Indents the selected lines, or the caret's line, by one level, as one undo step. A read-only
     * view stays as it is.
     */
    public void indent() {
        if (!textArea.isEditable()) {
            return;
        }
        Element root = document.getDefaultRootElement();
        int first = root.getElementIndex(textArea.getSelectionStart());
        int last = root.getElementIndex(textArea.getSelectionEnd());
        group = new CompoundEdit();
        try {
            for (int i = first; i <= last; i++) {
                // The line's start offset is read again on every pass, because each insert moves
                // all later lines on by three characters.
                document.insertString(root.getElement(i).getStartOffset(), INDENT, null);
            }
        } catch (BadLocationException exception) {
            exception.printStackTrace();
        } finally {
            // The group is closed even after an exception, so later edits do not pile up in an
            // unfinished group.
            endGroup();
        }
    }

    /**
     * Takes one level, or one tab, from the start of the selected lines or the caret's line, as
     * one undo step. A read-only view stays as it is.
     */
    public void unindent() {
        if (!textArea.isEditable()) {
            return;
        }
        Element root = document.getDefaultRootElement();
        int first = root.getElementIndex(textArea.getSelectionStart());
        int last = root.getElementIndex(textArea.getSelectionEnd());
        group = new CompoundEdit();
        try {
            for (int i = first; i <= last; i++) {
                Segment line = getLineText(i);
                int count = 0;
                // A leading tab is taken alone; otherwise up to three leading spaces go, e.g. "
                // x" loses two, "\t   x" only the tab, and "x" nothing.
                if (line.count > 0 && line.array[line.offset] == '\t') {
                    count = 1;
                } else {
                    while (count < INDENT.length() && count < line.count
                            && line.array[line.offset + count] == ' ') {
                        count++;
                    }
                }
                // With count 0 nothing is removed, but the line still takes part in the single
                // undo step.
                document.remove(root.getElement(i).getStartOffset(), count);
            }
        } catch (BadLocationException exception) {
            exception.printStackTrace();
        } finally {
            endGroup();
        }
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // the panel's constructor sets a font before the text area exists
        if (textArea != null) {
            textArea.setFont(font);
            gutter.setFont(font);
            updateGutter();
        }
    }

    @Override
    public Font getFont() {
        // Once the text area exists, its font is what the editor reports as its own.
        return textArea != null ? textArea.getFont() : super.getFont();
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (textArea != null) {
            textArea.setBackground(color);
        }
    }

    /**
     * Ends the group of edits begun by setting group, and adds it to the undo steps.
     */
    private void endGroup() {
        CompoundEdit edit = group;
        // group is cleared before the group is ended, so any later edit goes straight to the undo
        // manager. group must not be null when this runs.
        group = null;
        edit.end();
        undoManager.addEdit(edit);
    }

    /**
     * The text of line i without its line end.
     */
    private Segment getLineText(int i) throws BadLocationException {
        Element line = document.getDefaultRootElement().getElement(i);
        Segment segment = new Segment();
        // The length leaves out the line end, e.g. a line "ab" with its newline from offset 10 to
        // 13 gives 2 characters from 10.
        document.getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset() - 1, segment);
        return segment;
    }

    /**
     * Gives the gutter one number for each line, and the text's height.
     */
    private void updateGutter() {
        int lines = document.getDefaultRootElement().getElementCount();
        FontMetrics metrics = gutter.getFontMetrics(gutter.getFont());
        // The width allows for at least three digits plus 8 pixels, e.g. 5 lines are measured as
        // "100" and 1234 lines as "1234".
        int width = metrics.stringWidth(String.valueOf(Math.max(lines, 100))) + 8;
        gutter.setPreferredSize(new Dimension(width, textArea.getHeight()));
        gutter.setLineRange(lines, 0);
        gutter.revalidate();
    }

    /**
     * Opens the suggestions for the name before the dot just typed, below the caret.
     */
    private void showSuggestions() {
        String content = getText();
        // The caret stands just after the dot that was typed.
        int dot = textArea.getCaretPosition() - 1;
        if (dot < 0 || content.charAt(dot) != '.') {
            return;
        }
        int start = dot;
        // Walks back over identifier characters, e.g. in "x = list." the name is "list", and in
        // "a.b." it is "b".
        while (start > 0 && Character.isJavaIdentifierPart(content.charAt(start - 1))) {
            start--;
        }
        // A dot with no name before it opens no suggestions.
        if (start == dot) {
            return;
        }
        JPopupMenu popup = suggestionMenu.suggest(content.substring(start, dot));
        if (popup != null) {
            try {
                // The popup is placed at the position after the dot, just below the caret's line.
                Rectangle caret = textArea.modelToView2D(dot + 1).getBounds();
                popup.show(textArea, caret.x, caret.y + caret.height);
            } catch (BadLocationException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The text component; its views draw the lines through the token marker.
     */
    private final class SyntaxTextArea extends JTextArea {

        SyntaxTextArea() {
            super(document);
        }

        @Override
        public void updateUI() {
            // JTextArea calls updateUI from its constructor and whenever the look and feel
            // changes, so the syntax views are used from the start and stay in place afterwards.
            setUI(new SyntaxTextAreaUI());
        }
    }

    private final class SyntaxTextAreaUI extends BasicTextAreaUI {

        @Override
        public View create(Element element) {
            return new SyntaxView(element);
        }
    }

    /**
     * Draws each line with Declaration.paintTokens and measures it token by token, so the caret and
     * the selection fit the bold and italic words. The caret's line is highlighted while nothing
     * is selected.
     */
    private final class SyntaxView extends PlainView {

        SyntaxView(Element element) {
            super(element);
        }

        @Override
        public void paint(Graphics g, Shape a) {
            JTextArea host = (JTextArea) getContainer();
            if (defaults.lineHighlight && host.getSelectionStart() == host.getSelectionEnd()) {
                // The metrics are updated first, because lineToRect takes the line height from
                // them.
                updateMetrics();
                Rectangle line = lineToRect(a, getElement().getElementIndex(host.getCaretPosition()));
                g.setColor(defaults.lineHighlightColor);
                // The highlight runs from x 0 across the whole width of the host, including the
                // margin.
                g.fillRect(0, line.y, host.getWidth(), line.height);
            }
            // The text is drawn after the highlight, so it stays on top of it.
            super.paint(g, a);
        }

        @Override
        protected void drawLine(int lineIndex, Graphics2D g, float x, float y) {
            TokenMarker marker = document.getTokenMarker();
            if (marker == null) {
                super.drawLine(lineIndex, g, x, y);
                return;
            }
            try {
                Segment segment = getLineText(lineIndex);
                // paintTokens leaves the last token's style behind
                g.setFont(getContainer().getFont());
                g.setColor(getContainer().getForeground());
                Declaration.paintTokens(segment, marker.markTokens(segment, lineIndex), styles, this, g,
                        (int) x, (int) y);
            } catch (BadLocationException exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
            // Only x is corrected below; y and the height come from PlainView.
            Rectangle bounds = super.modelToView(pos, a, b).getBounds();
            TokenMarker marker = document.getTokenMarker();
            if (marker != null) {
                int lineIndex = getElement().getElementIndex(pos);
                Segment segment = getLineText(lineIndex);
                Token token = marker.markTokens(segment, lineIndex);
                // The number of characters from the start of the line to pos.
                int count = pos - getElement().getElement(lineIndex).getStartOffset();
                int x = lineToRect(a, lineIndex).x;
                int offset = segment.offset;
                while (token.id != 127 && offset < segment.offset + count) {
                    // The token that contains pos is measured only up to pos, e.g. 2 characters of
                    // a 5-character token.
                    int length = Math.min(token.length, segment.offset + count - offset);
                    x += width(new Segment(segment.array, offset, length), token, x);
                    offset += token.length;
                    token = token.next;
                }
                bounds.x = x;
            }
            return bounds;
        }

        @Override
        @SuppressWarnings("deprecation")
        public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {
            int pos = super.viewToModel(fx, fy, a, bias);
            TokenMarker marker = document.getTokenMarker();
            Rectangle alloc = a.getBounds();
            // Points above or below the allocation keep PlainView's answer.
            if (marker == null || fy < alloc.y || fy > alloc.y + alloc.height) {
                return pos;
            }
            try {
                int lineIndex = getElement().getElementIndex(pos);
                Element line = getElement().getElement(lineIndex);
                Segment segment = getLineText(lineIndex);
                int x = alloc.x;
                int offset = segment.offset;
                for (Token token = marker.markTokens(segment, lineIndex); token.id != 127; token = token.next) {
                    Segment part = new Segment(segment.array, offset, token.length);
                    int width = width(part, token, x);
                    // The first token whose right edge lies past fx holds the position;
                    // getTabbedTextOffset with rounding picks the character boundary nearer to fx.
                    if (fx < x + width) {
                        return line.getStartOffset() + offset - segment.offset
                                + Utilities.getTabbedTextOffset(part, getFontMetrics(token), x, (int) fx, this, 0, true);
                    }
                    x += width;
                    offset += token.length;
                }
                // A point right of all tokens maps to the end of the line, before its line end.
                return line.getEndOffset() - 1;
            } catch (BadLocationException exception) {
                return pos;
            }
        }

        /**
         * The width of the text drawn from x in the token's style, as paintTokens draws it.
         */
        @SuppressWarnings("deprecation")
        private int width(Segment text, Token token, int x) {
            return Utilities.getTabbedTextWidth(text, getFontMetrics(token), x, this, 0);
        }

        private FontMetrics getFontMetrics(Token token) {
            Font font = getContainer().getFont();
            // Token id 0 uses the plain font; every other id has to index an entry in styles.
            return getContainer().getFontMetrics(token.id == 0 ? font : styles[token.id].getStyledFont(font));
        }
    }
}
