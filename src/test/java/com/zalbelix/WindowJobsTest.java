package com.zalbelix;

import static com.zalbelix.IdeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zalbelix.editor.CodeEditor;
import com.zalbelix.editor.TextAreaCustomSettings;
import com.zalbelix.io.DatExporter;
import com.zalbelix.tabs.TabPane;
import com.zalbelix.validation.LineTransformer;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The window jobs around the editor, tried through the menus, buttons and tab marks. */
class WindowJobsTest {

    static final String HELLO = "Class Hallo\n   Method main\n      Print.println(\"Hallo\")\n   EndMethod\nEndClass\n";
    /** Also the text of the solution that ships, doc/solutions/SolutionC1E1.txt. */
    static final String HELLO_WORLD = HELLO.replace("Hallo\")", "Hallo Welt\")");
    static final String[] MADE = {"workspace/wjhello.mal", "workspace/wjcopy.mal",
        "data/wjliste.txt", "images/wjbild.gif"};
    static final String ASK = "Möchtest Du vorher speichern";
    static IdeFrame frame;
    static TabPane tabs;

    @BeforeAll
    static void start() throws Exception {
        // the solutions menu is built from solutions/ at the start, from the solution that ships
        new File("solutions").mkdirs();
        DatExporter.exportFiles("doc/solutions", "solutions");
        frame = IdeTestSupport.startIde();
        // The first TabPane found in the content pane is taken as the editor tabs; every later
        // index refers to it.
        tabs = onEdt(() -> find(frame.getContentPane(), TabPane.class, t -> true).get(0));
    }

    @AfterAll
    static void cleanUp() {
        // The exported solution and the files the tests made are removed; files a test did not get
        // to make are skipped, as File.delete only returns false.
        new File("solutions/SolutionC1E1.dat").delete();
        for (String name : MADE) {
            new File(name).delete();
        }
    }

    @Test
    void closeMarkClosesAddedTabsAndAsksFirstWhenModified() throws Exception {
        int count = onEdt(() -> { item("NewEditorTab").doClick(); return tabs.getTabCount(); });
        int index = onEdt(() -> tabs.getSelectedIndex());
        Point mark = onEdt(() -> closeMark(index));
        // the fixed tabs carry no mark: a click at the same place of the first tab keeps it and its text
        Rectangle first = onEdt(() -> tabs.getBoundsAt(0));
        Rectangle added = onEdt(() -> tabs.getBoundsAt(index));
        edt(() -> { tabs.setSelectedIndex(0); type(HELLO); });
        // Clicks the first tab at the spot that lies as far from its right end as the mark lies
        // from the added tab's right end. If the added tab ends at 400 and its mark is at 390, the
        // click lands 10 left of the first tab's right end.
        click(new Point(first.x + first.width - (added.x + added.width - mark.x), mark.y));
        assertEquals(count, onEdt(() -> tabs.getTabCount()));
        assertEquals(HELLO, onEdt(() -> editor().getText()));
        click(mark);
        assertEquals(count - 1, onEdt(() -> tabs.getTabCount()));

        // a modified tab asks to save first: Abbrechen keeps it, Nein closes it unsaved
        edt(() -> { item("NewEditorTab").doClick(); type(HELLO); });
        assertTrue(onEdt(() -> editor().isModified()));
        // The new tab is expected at the index of the closed one, so its mark is looked up again
        // there.
        Point again = onEdt(() -> closeMark(index));
        // Order matters: Abbrechen must come first so that the tab is still there for the Nein
        // click.
        for (String answer : new String[] {"Abbrechen", "Nein"}) {
            click(again);
            press(waitForDialog(d -> texts(d, false).contains(ASK)), answer);
            assertEquals("Nein".equals(answer) ? count - 1 : count, onEdt(() -> tabs.getTabCount()));
        }
    }

    @Test
    void fileMenuAddsEditorsSavesOpensAndListsFiles() throws Exception {
        edt(() -> { item("NewEditorTab").doClick(); type(HELLO); });
        assertTrue(onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())).matches("Editor \\d+"));

        // Speichern asks once for a path (a name without a dot gets .mal), then writes there
        File hello = new File("workspace/wjhello.mal");
        // Queued, as the file chooser is modal and would block a click made on the event thread.
        clickLater(item("SaveFile"));
        // Given without an extension; the file checked is the one with .mal added.
        approve(new File("workspace/wjhello"));
        // The notice must be gone before the next step, or it would be taken for the next dialog.
        notified();
        assertEquals(HELLO, Files.readString(hello.toPath()));
        assertEquals("wjhello", onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
        // No chooser is answered here, so this Speichern must write to the path chosen before.
        edt(() -> { type(HELLO_WORLD); item("SaveFile").doClick(); });
        notified();
        assertEquals(HELLO_WORLD, Files.readString(hello.toPath()));
        // Speichern unter always asks
        clickLater(item("SaveFileAs"));
        approve(new File("workspace/wjcopy.mal"));
        notified();
        assertEquals(HELLO_WORLD, Files.readString(new File("workspace/wjcopy.mal").toPath()));
        // a path that cannot be written is reported as an error; the tab keeps its name
        clickLater(item("SaveFileAs"));
        // The directory wjfehlt does not exist, so the write fails; nothing is left to delete.
        approve(new File("workspace/wjfehlt/wjfehlt.mal"));
        press(waitForDialog(d -> "Zalbelix Message".equals(d.getTitle())), "OK");
        // The title is still the one from the last Speichern unter that succeeded.
        assertEquals("wjcopy", onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));

        // Öffnen offers .mal files and loads one into the current editor, naming its tab
        edt(() -> item("NewEditorTab").doClick());
        clickLater(item("OpenFile"));
        JFileChooser open = approve(hello);
        assertTrue(open.getFileFilter().accept(hello) && !open.getFileFilter().accept(new File(".version")));
        assertEquals(HELLO_WORLD, onEdt(() -> editor().getText()));
        assertEquals("wjhello", onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
        assertFalse(onEdt(() -> editor().isModified()));

        // Dateien anzeigen lists data/ and images/
        Files.writeString(new File("data/wjliste.txt").toPath(), "1\n");
        Files.writeString(new File("images/wjbild.gif").toPath(), "GIF");
        clickLater(item("ShowFilesBrowser"));
        Dialog files = waitForDialog(d -> "Datei Browser".equals(d.getTitle()));
        String listed = onEdt(() -> texts(files, true));
        assertTrue(listed.contains("wjliste.txt") && listed.contains("wjbild.gif"), listed);
        // The browser stays open until it is disposed here.
        edt(files::dispose);
    }

    @Test
    void settingsRegenerateSolutionsAndChooseTheEditorFont() throws Exception {
        // Deleted first, so the count of 1 and the file come only from regenerating.
        new File("solutions/SolutionC1E1.dat").delete();
        clickLater(item("CreateSolutionsNew"));
        // texts ends every label with a line end, so the message is matched with one.
        press(waitForDialog(d -> texts(d, false).contains("Lösungen neu erstellt. Anzahl 1\n")), "OK");
        List<String> dat = Files.readAllLines(new File("solutions/SolutionC1E1.dat").toPath());
        // The file holds the solution encoded line by line; decoding each line must give it back.
        assertNotEquals(HELLO_WORLD, String.join("\n", dat) + "\n");
        dat.replaceAll(LineTransformer::decode);
        assertEquals(HELLO_WORLD, String.join("\n", dat) + "\n");

        // Editor Einstellungen: Anwenden shows the choice, OK applies and keeps it, Voreinstellung restores
        Font original = onEdt(() -> frame.getEditorFont());
        // Entry 8 of the size list is expected to be 24, as the asserts below check.
        Dialog fonts = fontDialog(8);
        // An AWT Checkbox, not a JCheckBox.
        onEdt(() -> find(fonts, Checkbox.class, c -> "Fett".equals(c.getLabel())).get(0)).setState(true);
        press(fonts, "Anwenden");
        assertEquals(24, onEdt(() -> find(fonts, JLabel.class, l -> "Beispiel Text.".equals(l.getText())).get(0).getFont().getSize()));
        press(fonts, "OK");
        Font chosen = onEdt(() -> frame.getEditorFont());
        // the dialog starts on the editor's family, so only size and style change
        assertEquals(original.getFamily(), chosen.getFamily());
        assertTrue(chosen.getSize() == 24 && chosen.isBold(), chosen.toString());
        // OK also stores the font in the custom settings, which decide the next start.
        assertEquals(chosen, TextAreaCustomSettings.getCustomSettings().font);
        Dialog again = fontDialog(0);
        press(again, "Voreinstellung");
        // Voreinstellung applies to the editor at once, before the dialog is closed.
        assertEquals(new Font("Arial", Font.PLAIN, 14), onEdt(() -> frame.getEditorFont()));
        press(again, "Abbrechen");
        assertFalse(again.isShowing());
    }

    @Test
    void solutionsMenuShowsEachChaptersExercisesAndLoadsOne() throws Exception {
        List<String> shown = new ArrayList<>();
        // Each child of the LanguageMenu is taken as a chapter JMenu holding exercise items.
        for (Component c : onEdt(() -> find(frame.getContentPane(), LanguageMenu.class, m -> true).get(0).getMenuComponents())) {
            for (Component e : ((JMenu) c).getMenuComponents()) {
                shown.add(((JMenu) c).getText() + "/" + ((JMenuItem) e).getText());
            }
        }
        // Only the one solution exported in start is listed.
        assertEquals(List.of("Übungen 1/Aufgabe 1"), shown);
        int count = onEdt(() -> tabs.getTabCount());
        edt(() -> item("SolutionC1E1").doClick());
        assertEquals(count + 1, onEdt(() -> tabs.getTabCount()));
        assertEquals("Lösung", onEdt(() -> tabs.getTitleAt(3)));
        assertEquals(HELLO_WORLD, onEdt(() -> ((CodeEditor) tabs.getComponentAt(3)).getText()));
        // its close mark closes it; the next choice opens it again
        click(onEdt(() -> closeMark(3)));
        assertEquals(count, onEdt(() -> tabs.getTabCount()));
        edt(() -> item("SolutionC1E1").doClick());
        // Opening it again gives a tab at the same index and selects it.
        assertEquals(3, onEdt(() -> tabs.getSelectedIndex()));
    }

    @Test
    void helpOpensTheCourseInABrowserAndShowsTheVersion() throws Exception {
        // The log can be moved with ZALBELIX_BROWSER_LOG.
        File log = new File(System.getenv().getOrDefault("ZALBELIX_BROWSER_LOG", "/tmp/zalbelix-browser.log"));
        // Only lines written after this length are counted, so earlier runs don't count.
        long seen = log.length();
        edt(() -> item("OpenDocumentation").doClick());
        edt(() -> find(frame.getContentPane(), JButton.class, b -> "Kurs öffnen".equals(b.getText())).get(0).doClick());
        String url = "file://" + new File("doc/Zalbelix.html").getAbsolutePath();
        // Waits up to 50 × 100 ms = 5 s for both opens.
        for (int i = 0; i < 50 && opened(log, seen, url) < 2; i++) {
            Thread.sleep(100);
        }
        // Exactly two: one each from the menu item and the Kurs öffnen button.
        assertEquals(2, opened(log, seen, url));

        String version = Files.readAllLines(new File(".version").toPath()).get(0);
        // The first button with an icon is the one that opens the info.
        JButton icon = onEdt(() -> find(frame.getContentPane(), JButton.class, b -> b.getIcon() != null).get(0));
        for (Runnable open : new Runnable[] {item("ShowAbout")::doClick, icon::doClick}) {
            SwingUtilities.invokeLater(open);
            // The notice "Datei gespeichert" has the same title but no text areas, so a nonempty
            // area tells the info apart.
            Dialog info = waitForDialog(d -> "Zalbelix Info".equals(d.getTitle()) && !texts(d, true).isEmpty());
            String text = onEdt(() -> texts(info, true));
            assertTrue(text.startsWith("Zalbelix Version " + version + "\n"), text);
            assertTrue(text.contains("java.version: " + System.getProperty("java.version")), text);
            edt(info::dispose);
        }
    }

    @Test
    void closingTheWindowOrBeendenKeepsPlaceSizeDividerAndFontForTheNextStart() throws Exception {
        File settings = new File("system/CustomSettings.dat");
        // The child runs overwrite the settings file; its old bytes are put back afterwards, or it
        // is deleted if there was none.
        byte[] kept = settings.exists() ? Files.readAllBytes(settings.toPath()) : null;
        try {
            // The three runs depend on their order: each reports at its start what the run before
            // stored. The close run's last report is from after Abbrechen, as Nein ends the
            // program before it can report.
            assertEquals("true", child("close"));
            assertEquals("120 90 1000 700 420 18", child("exit"));
            // Place and size come from the Beenden run, divider and font as the close run left
            // them.
            assertEquals("150 60 900 650 420 18", child("report"));
        } finally {
            settings.delete();
            if (kept != null) {
                Files.write(settings.toPath(), kept);
            }
        }
    }

    /** Runs main below in a JVM of its own, as these jobs end the program; gives its last report. */
    static String child(String job) throws Exception {
        // The same class path, so the child can start the IDE and this class.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                WindowJobsTest.class.getName(), job).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The output is read to its end before waiting, so the child never blocks on a full pipe.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0, out);
        // The 7 skipped characters are "REPORT ".
        return out.substring(out.lastIndexOf("REPORT ") + 7, out.indexOf('\n', out.lastIndexOf("REPORT ")));
    }

    /** Reports place, size, divider, font size at the start; close: sets them, edits, closes the window; exit: Beenden. */
    public static void main(String[] args) throws Exception {
        java.io.PrintStream out = System.out;
        frame = IdeTestSupport.startIde();
        tabs = onEdt(() -> find(frame.getContentPane(), TabPane.class, t -> true).get(0));
        JSplitPane split = onEdt(() -> find(frame.getContentPane(), JSplitPane.class, p -> true).get(0));
        out.println("REPORT " + onEdt(() -> frame.getX() + " " + frame.getY() + " " + frame.getWidth() + " "
                + frame.getHeight() + " " + split.getDividerLocation() + " " + frame.getEditorFont().getSize()));
        // The report run only prints what was stored and ends with 0.
        if ("report".equals(args[0])) {
            System.exit(0);
        }
        boolean close = "close".equals(args[0]);
        edt(() -> {
            frame.setBounds(close ? new Rectangle(120, 90, 1000, 700) : new Rectangle(150, 60, 900, 650));
            // Laid out at the new size before the divider is set.
            frame.validate();
            split.setDividerLocation(close ? 420 : 300);
        });
        if (!close) {
            // Queued, as Beenden ends the program.
            SwingUtilities.invokeLater(item("ExitProgram")::doClick);
        } else {
            // Entry 6 of the size list, reported at the next start as 18.
            press(fontDialog(6), "OK");
            // Makes the editor modified, so closing the window asks to save.
            edt(() -> type(HELLO));
            for (String answer : new String[] {"Abbrechen", "Nein"}) {
                SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
                press(waitForDialog(d -> texts(d, false).contains(ASK)), answer);
                // Gives the close time to take effect before the window is checked.
                Thread.sleep(500);
                out.println("REPORT " + onEdt(() -> frame.isShowing()));
            }
        }
        // Reached only if the jobs did not end the program; exit 1 then fails the parent's
        // assertion.
        Thread.sleep(20000);
        System.exit(1);
    }

    static void edt(Runnable job) throws Exception {
        onEdt(() -> { job.run(); return null; });
    }

    /** Opens Editor Einstellungen with that entry of the size list chosen. */
    static Dialog fontDialog(int size) throws Exception {
        clickLater(item("EditorSettings"));
        Dialog d = waitForDialog(w -> "Schriftart auswählen".equals(w.getTitle()));
        // The second AWT list of the dialog is the size list.
        edt(() -> find(d, java.awt.List.class, l -> true).get(1).select(size));
        return d;
    }

    /** How often the stand-in browser was given that address since the log had that length. */
    static long opened(File log, long from, String url) throws Exception {
        // Only the part of the log written after from is searched.
        return log.exists() ? Files.readString(log.toPath()).substring((int) from).lines().filter(url::equals).count() : 0;
    }

    /** The menu item of that name, also in submenus. */
    static JMenuItem item(String name) {
        return item(find(frame.getContentPane(), JMenuBar.class, b -> true).get(0).getComponents(), name);
    }

    static JMenuItem item(Component[] items, String name) {
        JMenuItem found = null;
        // Searches depth first by component name, not by text, and stops at the first match.
        for (int i = 0; i < items.length && found == null; i++) {
            found = name.equals(items[i].getName()) ? (JMenuItem) items[i]
                    : items[i] instanceof JMenu ? item(((JMenu) items[i]).getMenuComponents(), name) : null;
        }
        return found;
    }

    static CodeEditor editor() {
        return find((Container) tabs.getSelectedComponent(), CodeEditor.class, e -> true).get(0);
    }

    /** Puts the text in the editor of the selected tab as an edit, as typing or pasting would. */
    static void type(String text) {
        find(editor(), JTextArea.class, t -> true).get(0).setText(text);
    }

    /** The texts of the dialog's labels (one a line), or with areas true of its text areas. */
    static String texts(Dialog dialog, boolean areas) {
        StringBuilder b = new StringBuilder();
        // With areas true only text areas are taken, with false only labels.
        for (JComponent t : find(dialog, JComponent.class, c -> c instanceof JTextArea == areas && c instanceof JLabel != areas)) {
            b.append(areas ? ((JTextArea) t).getText() : ((JLabel) t).getText() + "\n");
        }
        return b.toString();
    }

    /** Chooses the file in the file dialog that shows. */
    static JFileChooser approve(File file) throws Exception {
        Dialog d = waitForDialog(w -> !find(w, JFileChooser.class, c -> true).isEmpty());
        JFileChooser chooser = onEdt(() -> find(d, JFileChooser.class, c -> true).get(0));
        // Absolute, so the result does not depend on the chooser's current directory.
        edt(() -> { chooser.setSelectedFile(file.getAbsoluteFile()); chooser.approveSelection(); });
        return chooser;
    }

    /** Waits for the short "Datei gespeichert" notice to come and go. */
    static void notified() throws Exception {
        // Told apart from the info dialog of the same title by having no text areas.
        Dialog d = waitForDialog(w -> "Zalbelix Info".equals(w.getTitle()) && texts(w, true).isEmpty());
        while (d.isShowing()) {
            Thread.sleep(50);
        }
    }

    /** Where the close mark of that tab is drawn: the middle of the dark pixels at its right end. */
    static Point closeMark(int index) {
        // Painted into an image so the mark can be found by its pixels.
        BufferedImage image = new BufferedImage(tabs.getWidth(), tabs.getHeight(), BufferedImage.TYPE_INT_RGB);
        tabs.paint(image.getGraphics());
        Rectangle r = tabs.getBoundsAt(index);
        int sx = 0, sy = 0, n = 0;
        // Looks only at the 14 columns ending 2 pixels before the tab's right edge, 2 pixels in
        // from top and bottom.
        for (int x = r.x + r.width - 16; x < r.x + r.width - 2; x++) {
            for (int y = r.y + 2; y < r.y + r.height - 2; y++) {
                // A blue part below 160 counts as dark.
                if ((image.getRGB(x, y) & 255) < 160) {
                    sx += x; sy += y; n++;
                }
            }
        }
        assertTrue(n > 8, "no close mark drawn");
        // The mean place of the dark pixels: pixels at x 390, 391, 392 give x 391.
        return new Point(sx / n, sy / n);
    }

    /** A mouse click on the tab row, queued, as it may open a modal question. */
    static void click(Point p) throws Exception {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // Posted to the queue, not dispatched, so a modal question it opens does not block the
            // test thread.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                    new MouseEvent(tabs, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        }
        Thread.sleep(300);
    }
}
