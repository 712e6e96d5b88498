/*
 * Checks the code editor in two ways. Some tests call the token markers directly on a Segment, and
 * the document is checked for keeping a marker's lines in step with edits, undo and redo. Other
 * tests use the running IDE to check finding text, indenting with Strg+T and undoing it, and the
 * suggestions that a dot after a declared name offers and inserts. These IDE tests find components
 * with find, act inside onEdt and dispatch key events to the editor's text area. The textArea
 * helper skips the line number gutter so that the edited area is the one reached.
 */
package com.zalbelix.editor;

import static com.zalbelix.IdeTestSupport.find;
import static com.zalbelix.IdeTestSupport.onEdt;
import static com.zalbelix.IdeTestSupport.press;
import static com.zalbelix.IdeTestSupport.suggestions;
import static com.zalbelix.IdeTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbelix.IdeFrame;
import com.zalbelix.IdeTestSupport;
import com.zalbelix.tabs.TabPane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.Segment;

import org.junit.jupiter.api.Test;

class CodeEditorTest {

    /** Each token of the marked line as "id:text". */
    private static List<String> tokens(TokenMarker marker, String line, int lineIndex) {
        // Walks the linked tokens from markTokens until it reaches the one with id 127; each token
        // covers length characters from where the previous token ended, and offset slices out that
        // span.
        Segment segment = new Segment(line.toCharArray(), 0, line.length());
        List<String> found = new ArrayList<>();
        int offset = 0;
        for (Token t = marker.markTokens(segment, lineIndex); t.id != 127; t = t.next) {
            found.add(t.id + ":" + line.substring(offset, offset + t.length));
            offset += t.length;
        }
        return found;
    }

    @Test
    void markersGiveKeywordsTypesMethodsPlaceholdersTextsAndComments() {
        TokenMarker language = new LanguageTokenMarker();
        language.insertLines(0, 1);
        assertEquals(List.of("7:Print", "0:.", "8:println", "0:(", "3:\"a, b\"", "0:, ", "10:<Text>,*",
                "0:) ", "1:// Gruss"), tokens(language, "Print.println(\"a, b\", <Text>,*) // Gruss", 0));
        // a comparison is no placeholder, a text left open runs to the line's end
        assertEquals(List.of("6:If", "0: a <b> ", "3:\"x"), tokens(language, "If a <b> \"x", 0));
        // Print2 is not taken as the keyword Print, and a single slash starts no comment.
        assertEquals(List.of("0:Print2 ", "10:<Number>", "0: /x"), tokens(language, "Print2 <Number> /x", 0));

        TokenMarker java = new JavaTextMode();
        java.insertLines(0, 1);
        // The Java mode marks its own words; Print after // is comment text here.
        assertEquals(List.of("6:public", "0: ", "7:int", "0: x = ", "4:null", "0:; ", "1:// Print"),
                tokens(java, "public int x = null; // Print", 0));
    }

    @Test
    void documentKeepsTheMarkersLinesInStepWithEdits() throws Exception {
        CodeEditor editor = onEdt(CodeEditor::new);
        onEdt(() -> {
            editor.setKeywords(new LanguageTokenMarker());
            editor.setText("Class A\n");
            editor.insertAtCaret("   Method main\nEndMethod\nEndClass");
            return null;
        });
        // The marker is taken from the document, whose edits keep its line list current.
        TokenMarker marker = ((TextDocument) textArea(editor).getDocument()).getTokenMarker();
        // a line the marker does not know would give back the previous line's tokens
        assertEquals(List.of("0:   ", "6:Method", "0: main"), tokens(marker, "   Method main", 0));
        assertEquals(List.of("6:EndClass"), tokens(marker, "EndClass", 3));
        onEdt(() -> {
            editor.undo();
            return null;
        });
        // Undo removes the whole insert in one step.
        assertEquals("Class A\n", editor.getText());
        onEdt(() -> {
            editor.redo();
            return null;
        });
        assertEquals(List.of("6:EndClass"), tokens(marker, "EndClass", 3));
    }

    @Test
    void findingMovesOnToTheNextMatchAndHonoursTheCase() throws Exception {
        IdeFrame frame = IdeTestSupport.startIde();
        CodeEditor editor = firstEditor(frame);
        onEdt(() -> {
            editor.setText("Print.println(x)\nprint\nPRINT\n");
            menuItem(frame, "FindText").doClick();
            return null;
        });
        Dialog dialog = waitForDialog(d -> "Find".equals(d.getTitle()));
        onEdt(() -> {
            find(dialog, JTextField.class, f -> true).get(0).setText("print");
            return null;
        });
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            press(dialog, "Nächstes Finden");
            starts.add(textArea(editor).getSelectionStart());
        }
        // Ignoring case, print matches at 0 (Print), 6 (inside println), 17 and 23: the first line
        // is 16 characters plus a newline, so print starts at 17 and PRINT at 23.
        assertEquals(List.of(0, 6, 17, 23), starts);
        onEdt(() -> {
            // The only checkbox in the dialog turns on matching the case.
            find(dialog, JCheckBox.class, c -> true).get(0).setSelected(true);
            return null;
        });
        // no lower-case match after PRINT: the selection stays, the next search starts over
        press(dialog, "Nächstes Finden");
        // From 23 on, no lower-case print follows, so the selection stays where it was and the
        // search wraps.
        assertEquals(23, textArea(editor).getSelectionStart());
        press(dialog, "Nächstes Finden");
        // The wrapped search starts at 0, where Print differs in case, so the print inside println
        // at 6 is the first match.
        assertEquals(6, textArea(editor).getSelectionStart());
        assertEquals("print", textArea(editor).getSelectedText());
        // findMatch gives -1 when the text does not occur.
        assertEquals(-1, onEdt(() -> editor.findMatch("nothing", 0, false)));
        press(dialog, "Abbrechen");
    }

    @Test
    void strgTIndentsTheCaretsLineAndStrgZTakesItBackInOneStep() throws Exception {
        IdeFrame frame = IdeTestSupport.startIde();
        CodeEditor editor = firstEditor(frame);
        JTextArea text = textArea(editor);
        onEdt(() -> {
            editor.setText("Class A\nMethod main\n");
            // Offset 10 lies in the second line, which starts at 8 after Class A and its newline;
            // Strg+T indents that line by three spaces.
            text.setCaretPosition(10);
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
                    KeyEvent.VK_T, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("Class A\n   Method main\n", editor.getText());
        assertTrue(editor.isModified());
        onEdt(() -> {
            // indent() on this selection changes the text, and Strg+Z must take that whole change
            // back at once, leaving the result of Strg+T.
            text.select(0, 12);
            editor.indent();
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
                    KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("Class A\n   Method main\n", editor.getText());
    }

    @Test
    void aDotAfterANameOffersItsMethodsAndTheChosenOneGoesIntoTheText() throws Exception {
        IdeFrame frame = IdeTestSupport.startIde();
        CodeEditor editor = firstEditor(frame);
        JTextArea text = textArea(editor);
        onEdt(() -> {
            editor.setText("Class A\n   Method main\n      Button knopf\n      knopf\n   EndMethod\nEndClass\n");
            // indexOf finds the bare knopf line rather than its declaration, and adding 5 puts the
            // caret after the name so that the dot follows it.
            text.setCaretPosition(editor.getText().indexOf("knopf\n   End") + 5);
            type(text, '.');
            return null;
        });
        assertEquals(List.of("setCaption (<StringName>)", "setActionListener (<ActionListenerName>)"),
                suggestions());
        onEdt(() -> {
            ((JMenuItem) MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()[0]).doClick();
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
        assertTrue(editor.getText().contains("\n      knopf.setCaption (<StringName>)\n"), editor.getText());
    }

    /** Types the character into the text as a key typed on it. */
    private static void type(JTextArea text, char c) {
        // Dispatched straight to the text area with time 0 and no modifiers.
        text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    private static CodeEditor firstEditor(IdeFrame frame) throws Exception {
        return onEdt(() -> {
            // Tab 0 is selected before the first CodeEditor below the content pane is taken.
            find(frame.getContentPane(), TabPane.class, t -> true).get(0).setSelectedIndex(0);
            return find(frame.getContentPane(), CodeEditor.class, e -> true).get(0);
        });
    }

    private static JTextArea textArea(CodeEditor editor) {
        // The gutter is also a JTextArea, so it is skipped to reach the area that holds the text.
        return find(editor, JTextArea.class, t -> !(t instanceof LineNumberGutter)).get(0);
    }

    private static JMenuItem menuItem(IdeFrame frame, String name) {
        // Searches only the direct entries of each menu, matched by component name; if no entry
        // matches, the test fails.
        for (JMenu menu : find(frame.getContentPane(), JMenu.class, m -> true)) {
            for (Component item : menu.getMenuComponents()) {
                if (name.equals(item.getName())) {
                    return (JMenuItem) item;
                }
            }
        }
        throw new AssertionError("no menu item " + name);
    }
}
