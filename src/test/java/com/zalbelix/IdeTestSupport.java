package com.zalbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.zalbelix.tabs.TabPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Starts the IDE the way IdeFrame.main does behind its licence check, and finds and presses what
 * a user would on its windows. Tests run in the repository root, where the run-time files lie.
 */
public final class IdeTestSupport {

    /**
     * One frame for the whole test run, shared by every test class; startIde is synchronized so it
     * is built only once.
     */
    private static IdeFrame frame;

    /** A program that asks a name and an age, branches on the age and keeps the names in a list. */
    public static final String LANGUAGE_EXAMPLE = String.join("\n",
            "Class Hallo",
            "   Method main",
            "      String name",
            "      Integer alter",
            "      List namen",
            "      Console.promptUser(\"Wie heisst Du?\", name)",
            "      Console.promptUser(\"Wie alt bist Du?\", alter)",
            "      If alter >= 18",
            "         Print.println(\"Hallo \", name, \", Du bist volljaehrig\")",
            "      Else",
            "         Print.println(\"Hallo \", name)",
            "      EndIf",
            "      namen.add(name)",
            "      namen.getSize(alter)",
            "      Print.println(\"Namen: \", alter)",
            "   EndMethod",
            "EndClass", "");

    private IdeTestSupport() {
    }

    /**
     * main refuses without lic.dat; what it builds after the check is then built here: the work
     * folders, and the window on the Swing thread.
     */
    public static synchronized IdeFrame startIde() throws Exception {
        if (frame == null) {
            // With a licence file present main would go on and build its own window, and the
            // refusal asserted below would not happen.
            assertFalse(new File("lic.dat").exists(), "no licence file may ship");
            RuntimeException refused = assertThrows(RuntimeException.class,
                    () -> IdeFrame.main(new String[] {"DE", System.getProperty("java.class.path")}));
            assertEquals("Lizenz nicht gefunden", refused.getMessage());
            // mkdirs leaves folders that already exist as they are.
            for (String dir : new String[] {"data", "system", "solutions", "images", "workspace"}) {
                new File(dir).mkdirs();
            }
            SwingUtilities.invokeAndWait(() -> frame = new IdeFrame());
            // An empty task run after the frame is built, so events the frame queued while being
            // built have run before tests use it.
            SwingUtilities.invokeAndWait(() -> { });
        }
        return frame;
    }

    /** Runs the call on the Swing thread and waits for its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // The exception is caught on the Swing thread and rethrown here, so the test sees the
        // call's own exception and not one wrapped by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        // Null for calls that return nothing.
        return result.get();
    }

    /** Queues a click that may open a modal dialog, so the caller is not blocked by it. */
    public static void clickLater(AbstractButton button) {
        // invokeLater returns at once, so the caller can go on to wait for the dialog.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Every component below root that matches. */
    public static <T extends Component> List<T> find(Container root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        // Depth first: a match comes before the matches inside it, in component order, so get(0)
        // is the first one met.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && match.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type, match));
            }
        }
        return found;
    }

    /** Waits up to ten seconds for a showing dialog whose title or text matches. */
    public static Dialog waitForDialog(Predicate<Dialog> match) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && match.test((Dialog) w)) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no such dialog showed");
    }

    /** Presses the button with that text in the dialog. */
    public static void press(Dialog dialog, String buttonText) throws Exception {
        onEdt(() -> {
            find(dialog, AbstractButton.class, b -> buttonText.equals(b.getText())).get(0).doClick();
            return null;
        });
    }

    /**
     * Puts the program into the editor and presses "Ausführen"; waits until a console line matches
     * and the run button is enabled again, and gives the console's lines. An error shown instead
     * fails the test with its message.
     */
    public static List<String> runProgram(String text, Predicate<String> last) throws Exception {
        IdeFrame frame = startIde();
        JButton runButton = onEdt(() -> find(frame.getContentPane(), JButton.class,
                b -> "Ausführen".equals(b.getText())).get(0));
        onEdt(() -> {
            frame.setEditorText(text);
            return null;
        });
        clickLater(runButton);
        assertTrue(waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Any showing dialog is taken as an error: it is closed with OK so later tests are
                // not blocked, then the test fails with its message.
                if (w instanceof Dialog && w.isShowing()) {
                    String message = onEdt(() -> String.valueOf(find((Dialog) w, JOptionPane.class, p -> true)
                            .get(0).getMessage()));
                    press((Dialog) w, "OK");
                    fail(message);
                }
            }
            // Both must hold: the expected line alone does not mean the program has ended.
            return consoleLines().stream().anyMatch(last) && onEdt(runButton::isEnabled);
        }), "the program did not end:\n" + String.join("\n", consoleLines()));
        return consoleLines();
    }

    public static List<String> consoleLines() throws Exception {
        return onEdt(() -> {
            // The frame must already exist: on the Swing thread startIde would call invokeAndWait
            // from that same thread.
            TabPane tabs = find(startIde().getContentPane(), TabPane.class, t -> true).get(0);
            String text = find((Container) tabs.getComponentAt(tabs.indexOfTab("Konsole")), JTextArea.class,
                    a -> true).get(0).getText();
            List<String> lines = new ArrayList<>();
            // Blank lines are dropped and the rest stripped, so the list holds only lines with
            // text.
            for (String line : text.split("\n")) {
                if (!line.isBlank()) {
                    lines.add(line.strip());
                }
            }
            return lines;
        });
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    public static boolean waitFor(Check check) throws Exception {
        // At most 600 tries, 50 ms apart, about thirty seconds; returns false instead of throwing,
        // so callers choose the message.
        for (int i = 0; i < 600; i++) {
            if (check.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The entries of the open suggestion popup, after the events queued so far. */
    public static List<String> suggestions() throws Exception {
        return onEdt(() -> {
            List<String> entries = new ArrayList<>();
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // An empty selected path means no popup is open, which gives an empty list; otherwise
            // path[0] is the popup and its sub elements are the entries.
            for (MenuElement item : path.length == 0 ? new MenuElement[0] : path[0].getSubElements()) {
                entries.add(((JMenuItem) item).getText());
            }
            return entries;
        });
    }
}
