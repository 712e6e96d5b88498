/*
 * Drives the single IDE window from IdeTestSupport through its toolbar buttons, the way a user
 * clicks them, and checks the editor text, the console and the dialogs that follow. Every Swing
 * access goes through onEdt, and a click that opens a modal dialog is queued with clickLater, so
 * the test thread stays free to wait for the dialog and press its OK. A running program is seen
 * through thread names: a live thread named ZalbelixProgram while it runs, and one whose name
 * starts with LineReaderThread while it waits for a console line. All tests share the frame, so
 * each test first sets the editor text it needs.
 */
package com.zalbelix;

import static com.zalbelix.IdeTestSupport.clickLater;
import static com.zalbelix.IdeTestSupport.find;
import static com.zalbelix.IdeTestSupport.onEdt;
import static com.zalbelix.IdeTestSupport.press;
import static com.zalbelix.IdeTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbelix.editor.CodeEditor;
import com.zalbelix.tabs.TabPane;

import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The toolbar's jobs, clicked as a user clicks them.
 */
class ControllerTest {

    /**
     * Set once in start(); startIde returns the same frame on every call, so all tests see one
     * window.
     */
    private static IdeFrame frame;
    private static JTextArea console;
    /**
     * Reader threads that type() has already answered; each later call waits for a thread not yet
     * in the set.
     */
    private static Set<Thread> answered = new HashSet<>();

    @BeforeAll
    static void start() throws Exception {
        frame = IdeTestSupport.startIde();
        // The first text area found, depth-first, whose parent's parent's parent is a TabPane; the
        // tests treat it as the console.
        console = onEdt(() -> find(frame.getContentPane(), JTextArea.class,
                a -> a.getParent().getParent().getParent() instanceof TabPane).get(0));
    }

    /**
     * Must run on the Swing thread, so callers wrap it in onEdt; get(0) throws when no button has
     * that text.
     */
    private static JButton toolbarButton(String text) {
        return find(frame.getContentPane(), JButton.class, b -> text.equals(b.getText())).get(0);
    }

    private static JButton button(String text) throws Exception {
        return onEdt(() -> toolbarButton(text));
    }

    /**
     * doClick runs inside invokeAndWait, so this only suits buttons that open no modal dialog,
     * which would otherwise block the test thread until it closes.
     */
    private static void click(String text) throws Exception {
        onEdt(() -> {
            toolbarButton(text).doClick();
            return null;
        });
    }

    private static boolean enabled(String text) throws Exception {
        return onEdt(() -> toolbarButton(text).isEnabled());
    }

    private static void setProgram(String text) throws Exception {
        onEdt(() -> {
            frame.setEditorText(text);
            return null;
        });
    }

    /**
     * IdeTestSupport.waitFor polls every 50 ms up to 600 times, about 30 seconds; a false result
     * fails the test.
     */
    private static void waitFor(IdeTestSupport.Check condition) throws Exception {
        assertTrue(IdeTestSupport.waitFor(condition));
    }

    /**
     * The message of the first option pane in the dialog; String.valueOf also gives text for a
     * message that is not a string.
     */
    private static String dialogMessage(Dialog dialog) throws Exception {
        return onEdt(() -> String.valueOf(find(dialog, JOptionPane.class, p -> true).get(0).getMessage()));
    }

    /** Types the text into the console tab, once the program waits for a line. */
    private static void type(String text) throws Exception {
        // Because of the && order, only a live thread with a LineReaderThread name reaches
        // answered.add, which is false for a thread already seen; so each call waits for a fresh
        // reader.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("LineReaderThread") && t.isAlive() && answered.add(t)));
        onEdt(() -> {
            for (char c : text.toCharArray()) {
                // Each character goes as a KEY_PRESSED event with no modifiers; '\n' carries
                // VK_ENTER so the console ends the line, every other character VK_UNDEFINED.
                console.dispatchEvent(new KeyEvent(console, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED, c));
            }
            return null;
        });
    }

    @Test
    void newGivesTheSkeletonOfAnEmptyProgram() throws Exception {
        setProgram("");
        click("Neu");
        // The expected skeleton indents three spaces per level and leaves an indented empty line
        // as the body of main.
        assertEquals("Class MeinProgramm\n   Method main\n      \n   EndMethod\nEndClass\n", frame.getEditorText());
    }

    @Test
    void checkShowsTheErrorOfAFaultyProgramAndSuccessForAGoodOne() throws Exception {
        setProgram("Class A\n   Method main\n      Integer x = \"text\"\n   EndMethod\nEndClass\n");
        // clickLater, because the check answers with a modal dialog that would block click().
        clickLater(button("Prüfen"));
        Dialog error = waitForDialog(d -> "Zalbelix Message".equals(d.getTitle()));
        // the line of the program in the editor, not of the Java made from it
        assertTrue(dialogMessage(error).startsWith("Zeile 3: "), dialogMessage(error));
        // The dialog is closed before the second check; still showing, it would match the next
        // waitForDialog again.
        press(error, "OK");

        setProgram(IdeTestSupport.LANGUAGE_EXAMPLE);
        clickLater(button("Prüfen"));
        Dialog success = waitForDialog(d -> "Zalbelix Message".equals(d.getTitle()));
        assertEquals("Prüfung erfolgreich!", dialogMessage(success));
        press(success, "OK");
    }

    @Test
    void runShowsTheJavaAndAnswersTheConsole() throws Exception {
        setProgram(IdeTestSupport.LANGUAGE_EXAMPLE);
        click("Ausführen");
        assertTrue(enabled("Abbrechen"));
        // The two answers feed the two promptUser calls in order; age 20 is at least 18, so the
        // program takes the If branch.
        type("Jürgen Müller\n");
        type("20\n");
        // The program's last print: the list holds one name after the single add.
        waitFor(() -> console.getText().contains("Namen: 1"));
        assertTrue(console.getText().contains("Hallo Jürgen Müller, Du bist volljaehrig\n"), console.getText());
        // The run button enabled again marks the end of the run; only then is the Java tab read.
        waitFor(() -> enabled("Ausführen"));
        // The second CodeEditor found is taken as the Java tab; for "Class Hallo" the test expects
        // "public class Hallo".
        String java = onEdt(() -> find(frame.getContentPane(), CodeEditor.class, e -> true).get(1).getText());
        assertTrue(java.contains("public class Hallo"), java);

        // both answers typed at once: the second waits in the console for its question
        click("Ausführen");
        // One wait for a reader thread here; the line after the first newline waits in the console
        // for the second question, and age 17 takes the Else branch.
        type("Anna\n17\n");
        waitFor(() -> console.getText().contains("Namen: 1"));
        assertTrue(console.getText().contains("Hallo Anna\n"), console.getText());
        waitFor(() -> enabled("Ausführen"));
    }

    @Test
    void stopEndsAProgramThatLoopsOrSleepsAndTheShortcutsWaitMeanwhile() throws Exception {
        // Nothing in the empty loop body changes i; the test relies on this loop running until it
        // is stopped.
        String endless = "Class Endlos\n   Method main\n      Integer i\n      WhileLoop i == 0\n      EndWhileLoop\n   EndMethod\nEndClass\n";
        setProgram(endless);
        click("Ausführen");
        // Waits until the program thread exists, so the shortcuts below arrive while it runs.
        waitFor(() -> programs() == 1);
        // while it runs, Alt+R and Alt+N do what their disabled buttons do: nothing
        onEdt(() -> {
            // The editor tab is selected so that the editable text area of the first CodeEditor
            // receives the keys.
            find(frame.getContentPane(), TabPane.class, t -> true).get(0).setSelectedIndex(0);
            JTextArea text = find(find(frame.getContentPane(), CodeEditor.class, e -> true).get(0), JTextArea.class, JTextArea::isEditable).get(0);
            for (int key : new int[] {KeyEvent.VK_R, KeyEvent.VK_N}) {
                // Alt+R and Alt+N are pressed without a key char; had they acted, a second program
                // thread or the "Neu" skeleton would show in the checks that follow.
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
            }
            return null;
        });
        // A fixed pause, since waitFor cannot prove that something does not happen; it gives any
        // reaction to the keys time to appear.
        Thread.sleep(500);
        assertEquals(1, programs());
        assertEquals(endless, frame.getEditorText());
        click("Abbrechen");
        waitFor(() -> programs() == 0);
        waitFor(() -> enabled("Ausführen"));
        // Stopping the program must leave no exception trace in the console.
        assertFalse(console.getText().contains("Exception"), console.getText());

        // Here the loop body sleeps 60 s, so Abbrechen must also end a program blocked in sleep,
        // not only one busy looping.
        setProgram(endless.replace("      EndWhileLoop", "         Thread.sleep(60000)\n      EndWhileLoop"));
        click("Ausführen");
        waitFor(() -> programs() == 1);
        click("Abbrechen");
        waitFor(() -> programs() == 0);
    }

    /**
     * Counts live threads named ZalbelixProgram; the tests treat each as one running program.
     */
    private static long programs() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "ZalbelixProgram".equals(t.getName()) && t.isAlive()).count();
    }

    @Test
    void formatIndentsAFlatProgram() throws Exception {
        // A program with no indentation; the expected result indents three spaces per nesting
        // level and keeps ElseIf, Else and EndIf at the level of their If.
        setProgram("Class A\nMethod main\nInteger i\nWhileLoop i < 3\nIf i == 1\nPrint.println(i)\nElseIf i == 2\nElse\nEndIf\ni = i + 1\nEndWhileLoop\nEndMethod\nEndClass\n");
        click("Formatieren");
        assertEquals("Class A\n   Method main\n      Integer i\n      WhileLoop i < 3\n         If i == 1\n            Print.println(i)\n"
                + "         ElseIf i == 2\n         Else\n         EndIf\n         i = i + 1\n      EndWhileLoop\n   EndMethod\nEndClass\n",
                frame.getEditorText());
    }
}
