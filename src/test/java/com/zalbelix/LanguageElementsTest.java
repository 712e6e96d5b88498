/*
 * Drives the running IDE through its Swing components to check the language elements in three
 * places: the dialog opened from the Datei menu, the panel beside the editor, and the popup that a
 * dot opens after Print or Console. Each test starts the IDE, finds components with find by type,
 * text or name, and does its component work inside onEdt, which hands results back to the test.
 * The dialog's content is checked through its button texts, read as lists of strings. The last
 * test posts timed key events to the system queue so that they arrive the way real typing would.
 */
package com.zalbelix;

import static com.zalbelix.IdeTestSupport.find;
import static com.zalbelix.IdeTestSupport.onEdt;
import static com.zalbelix.IdeTestSupport.suggestions;
import static com.zalbelix.IdeTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbelix.editor.CodeEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LanguageElementsTest {

    /**
     * Collects the texts of all buttons below root in the order find gives them, keeping
     * duplicates so that the paste buttons labelled C can be counted.
     */
    private static List<String> buttonTexts(Container root) {
        List<String> texts = new ArrayList<>();
        find(root, JButton.class, b -> true).forEach(b -> texts.add(b.getText()));
        return texts;
    }

    private static void click(Container root, String text) throws Exception {
        onEdt(() -> {
            // Clicks the first button with exactly that text; if no button matches, get(0) fails
            // and the test fails with it.
            find(root, JButton.class, b -> text.equals(b.getText())).get(0).doClick();
            return null;
        });
    }

    @Test
    void dialogShowsGroupsOpensAndClosesThemAndShowsHelp() throws Exception {
        IdeFrame frame = IdeTestSupport.startIde();
        // Datei -> "Sprachelemente anzeigen"
        onEdt(() -> {
            JMenu file = find(frame.getContentPane(), JMenu.class, m -> "Datei".equals(m.getText())).get(0);
            for (Component c : file.getMenuComponents()) {
                // The entry is matched by its component name, not by its shown text.
                if ("ShowLanguageElementsPopup".equals(c.getName())) {
                    ((JMenuItem) c).doClick();
                }
            }
            return null;
        });
        // Waits for the dialog by the start of its title only.
        Dialog dialog = IdeTestSupport.waitForDialog(d -> d.getTitle().startsWith("Sprachelemente"));

        List<String> texts = onEdt(() -> buttonTexts(dialog));
        List<String> groups = new ArrayList<>(texts);
        // retainAll keeps the order and any repeats found in texts, so this equality proves that
        // each group button appears once and in this order.
        groups.retainAll(List.of("Basis Elemente", "Listen", "Maps", "Speichern und Laden"));
        assertEquals(List.of("Basis Elemente", "Listen", "Maps", "Speichern und Laden"), groups);
        // "Basis Elemente" is open, with a paste button beside each of its ten elements
        assertTrue(texts.containsAll(List.of("Class <ClassName>", "Method main", "Print.println(<Text>,*)",
                "Console.promptUser(<Text>, <VariableName>)", "WhileLoop <Condition>")), texts.toString());
        // Ten C buttons match the ten elements of the open Basis Elemente group, so a closed group
        // must add no paste buttons.
        assertEquals(10, texts.stream().filter("C"::equals).count());
        assertTrue(!texts.contains("List <ListName>"));

        // A group's button toggles it: the first click shows the list elements and the second
        // click hides them again.
        click(dialog, "Listen");
        assertTrue(onEdt(() -> buttonTexts(dialog)).contains("<ListName>.getElementAt(<Number>, <StringVariableName>)"));
        click(dialog, "Listen");
        assertTrue(!onEdt(() -> buttonTexts(dialog)).contains("List <ListName>"));

        // the help of an element: its syntax with the placeholder kept, its text, its block; a
        // long one scrolls in its box, which keeps its height
        click(dialog, "If <Condition>");
        click(dialog, "Method main");
        // Both clicked helps stay shown, so every showing editor pane is read; the end of each
        // text must lie within its pane, while the scroll pane around it stays 100 pixels high and
        // so scrolls a long help.
        List<String> shown = onEdt(() -> {
            List<String> t = new ArrayList<>();
            for (JEditorPane p : find(dialog, JEditorPane.class, JEditorPane::isShowing)) {
                t.add(p.getDocument().getText(0, p.getDocument().getLength()));
                assertTrue(p.modelToView2D(p.getDocument().getLength()).getMaxY() <= p.getHeight(), t.toString());
                assertEquals(100, SwingUtilities.getAncestorOfClass(JScrollPane.class, p).getHeight());
            }
            return t;
        });
        assertTrue(shown.stream().anyMatch(t -> t.contains("If <Condition>")
                && t.contains("Prüft ob eine Bedingung (engl. Condition) erfüllt ist.") && t.contains("EndIf")),
                shown.toString());
        assertTrue(shown.stream().anyMatch(t -> t.contains("Beispiel") && t.contains("EndMethod")), shown.toString());
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    @Test
    void pasteButtonInsertsTheElementAtTheCaret() throws Exception {
        IdeFrame frame = IdeTestSupport.startIde();
        CodeEditor editor = onEdt(() -> find(frame.getContentPane(), CodeEditor.class, CodeEditor::isShowing).get(0));
        onEdt(() -> {
            editor.setText("AB");
            // Caret 1 sits between A and B, so the pasted block must land there; component 0 of
            // the element button's parent is its C button.
            find(editor, JTextArea.class, t -> true).get(0).setCaretPosition(1);
            // the panel beside the editor: the "C" in front of "If <Condition>"
            JButton element = find(frame.getContentPane(), JButton.class,
                    b -> "If <Condition>".equals(b.getText()) && b.isShowing()).get(0);
            ((JButton) element.getParent().getComponent(0)).doClick();
            return null;
        });
        assertEquals("AIf <Condition>\n\nEndIfB", onEdt(editor::getText));
    }

    @Test
    void aDotAfterPrintOrConsoleOffersTheirElementsAndALetterTypedThenComesOnce() throws Exception {
        IdeFrame frame = IdeTestSupport.startIde();
        CodeEditor editor = onEdt(() -> find(frame.getContentPane(), CodeEditor.class, CodeEditor::isShowing).get(0));
        assertEquals(List.of("print(<Text>,*)", "println(<Text>,*)"), dotAfter(editor, "Print"));
        assertEquals(List.of("promptUser(<Text>, <VariableName>)"), dotAfter(editor, "Console"));

        // keys as the window gets them once a click gave it the focus: the typed event of a key
        // the open suggestions took comes a millisecond after its press
        JTextArea text = onEdt(() -> find(editor, JTextArea.class, JTextArea::isEditable).get(0));
        onEdt(() -> {
            editor.setText("Print");
            return null;
        });
        Point at = onEdt(text::getLocationOnScreen);
        Robot robot = new Robot();
        // A real mouse click 60 by 8 pixels inside the text area gives it the focus, which the
        // posted key events need in order to reach it.
        robot.mouseMove(at.x + 60, at.y + 8);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        assertTrue(waitFor(() -> onEdt(text::isFocusOwner)));
        long when = System.currentTimeMillis();
        post(text, KeyEvent.KEY_TYPED, when, KeyEvent.VK_UNDEFINED, '.');
        // The typed dot opens the suggestions; waiting for a selected menu path makes sure the
        // popup is open before the letters follow.
        assertTrue(waitFor(() -> onEdt(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0)));
        // The first p's typed event comes 1 ms after its press, as when the open suggestions took
        // the press; the second p's press and typed event share one time. Each p must be added
        // exactly once.
        post(text, KeyEvent.KEY_PRESSED, when + 100, KeyEvent.VK_P, 'p');
        post(text, KeyEvent.KEY_TYPED, when + 101, KeyEvent.VK_UNDEFINED, 'p');
        post(text, KeyEvent.KEY_PRESSED, when + 200, KeyEvent.VK_P, 'p');
        post(text, KeyEvent.KEY_TYPED, when + 200, KeyEvent.VK_UNDEFINED, 'p');
        // Waits until both letters have arrived, then sleeps so that a doubled letter would still
        // show up before the exact check.
        assertTrue(waitFor(() -> onEdt(editor::getText).length() >= 8));
        Thread.sleep(300);
        assertEquals("Print.pp", onEdt(editor::getText));
    }

    private static void post(JTextArea text, int id, long when, int code, char c) {
        // The event is queued rather than dispatched directly, so it is handled in order on the
        // event thread and carries the given time.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(text, id, when, 0, code, c));
    }

    /** Types a dot after the name in the editor and returns the entries of the popup that opens. */
    private static List<String> dotAfter(CodeEditor editor, String name) throws Exception {
        onEdt(() -> {
            JTextArea text = find(editor, JTextArea.class, t -> true).get(0);
            editor.setText(name);
            text.setCaretPosition(name.length());
            // This key event is dispatched straight to the text area with time 0, because only the
            // entries of the popup are checked here.
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '.'));
            return null;
        });
        List<String> entries = suggestions();
        onEdt(() -> {
            // Clearing the selected path closes the popup, so the next call starts without one.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
        return entries;
    }
}
