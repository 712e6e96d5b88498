/*
 * Runs small Zalbelix programs through the IDE with runProgram and checks what they leave behind:
 * console lines, GIF and PNG files under images, serialized lists and maps under data, and program
 * windows found by title. Most programs are built by program, which wraps statements in one class
 * whose main prints "Ende" last, so "Ende"::equals tells runProgram when to stop. Program windows
 * are looked up on the event thread through programFrames and polled with waitFor, because they
 * appear after runProgram returns. cleanUp deletes the files and workspace directories the
 * programs create and disposes every JFrame except the IDE frame, so results do not carry over to
 * a later run.
 */
package com.zalbelix.runtime;

import static com.zalbelix.IdeTestSupport.consoleLines;
import static com.zalbelix.IdeTestSupport.find;
import static com.zalbelix.IdeTestSupport.onEdt;
import static com.zalbelix.IdeTestSupport.runProgram;
import static com.zalbelix.IdeTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbelix.IdeFrame;
import com.zalbelix.IdeTestSupport;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Zalbelix programs run through the IDE's own run button use the run-time classes: GIFs, Paint,
 * Frame and Button, Random, lists and maps on disk, dates and Thread.sleep.
 */
class RuntimeProgramsTest {

    /**
     * The files written under images and data, either by the programs (named by their
     * writeImageToDisk argument or variable name) or by a test itself.
     */
    private static final String[] CREATED = {"images/rtfilm.gif", "images/rtgitter.png", "data/rtnamen.list",
        "data/rtalter.map", "data/rtfalsch.list"};

    @AfterAll
    static void cleanUp() throws Exception {
        for (String name : CREATED) {
            new File(name).delete();
        }
        // One workspace directory per program, named after its class in lower case; each is
        // emptied first, because File.delete removes only empty directories.
        for (String name : new String[] {"giffilm", "gitter", "knopf", "zufall", "listen", "falsch", "datum"}) {
            File dir = new File("workspace/" + name);
            // listFiles returns null when the directory does not exist, so an empty array is used
            // instead.
            for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && !(w instanceof IdeFrame)) {
                    w.dispose();
                }
            }
            return null;
        });
    }

    @Test
    void gifHasOneFramePerAddedImage() throws Exception {
        // With a 4 by 3 grid, cell (1,2) is column 1, row 2. Each loop pass captures the grid and
        // then shifts it right, so frame 0 has the red cell at x 0, frame 1 at x 1 and frame 2 at
        // x 2, all on pixel row y 1.
        runProgram(program("GifFilm", "Paint bild", "GifCreator gif", "Image einzel", "Image film", "Color rot",
                "Integer i = 0", "rot.setRed(255)", "bild.setGridSize(4, 3)", "bild.setPaintColor(rot)",
                "bild.paintCell(1, 2)", "WhileLoop i < 3", "einzel = New Image", "bild.captureImage(einzel)",
                "gif.addImage(einzel)", "bild.moveAllCellsColorRight()", "i = i + 1", "EndWhileLoop",
                "gif.setDelay(200)", "gif.captureGif(film)", "film.writeImageToDisk(\"rtfilm\")"), "Ende"::equals);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File("images/rtfilm.gif"))) {
            reader.setInput(in);
            // Passing true makes the reader scan the whole stream to count the frames.
            assertEquals(3, reader.getNumImages(true));
            for (int i = 0; i < 3; i++) {
                // the painted cell has moved one column to the right in each frame
                BufferedImage frame = reader.read(i);
                for (int x = 0; x < 4; x++) {
                    int rgb = frame.getRGB(x, 1);
                    // Thresholds rather than exact values are used, so colours that shift slightly
                    // in the GIF palette still count as red or not red.
                    assertEquals(x == i, (rgb >> 16 & 0xFF) > 200 && (rgb & 0xFF) < 60, "frame " + i + " x " + x);
                }
            }
        }
    }

    @Test
    void paintedGridIsShownAndWrittenAsPng() throws Exception {
        runProgram(program("Gitter", "Frame fenster", "Paint bild", "Image foto", "Color rot", "Color blau",
                "rot.setRed(255)", "blau.setBlue(255)", "bild.setGridSize(4, 3)", "bild.setPaintColor(rot)",
                "bild.paintCell(1, 1)", "bild.paintCell(4, 3)", "bild.moveAllCellsColorRight()",
                "bild.replaceColor(rot, blau)", "fenster.setTitle(\"Malen\")", "fenster.addPaintComponent(bild)",
                "fenster.show()", "bild.captureImage(foto)", "foto.writeImageToDisk(\"rtgitter\")"), "Ende"::equals);
        BufferedImage png = ImageIO.read(new File("images/rtgitter.png"));
        // Each grid cell becomes one pixel, so the PNG is exactly 4 by 3.
        assertEquals(4, png.getWidth());
        assertEquals(3, png.getHeight());
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 4; x++) {
                // (1,1) moved to (2,1); (4,3) wrapped round to (1,3); red became blue
                boolean blue = x == 1 && y == 0 || x == 0 && y == 2;
                assertEquals(blue ? 0x0000FF : 0xFFFFFF, png.getRGB(x, y) & 0xFFFFFF, x + "," + y);
            }
        }
        // The window appears after the program has printed "Ende", so its appearance is polled.
        assertTrue(waitFor(() -> !programFrames("Malen").isEmpty()), "the Paint frame shows");

        // dragging paints the cells passed in the paint colour, and nothing past the grid's left edge
        JFrame malen = programFrames("Malen").get(0);
        // The paint grid is the table with 4 columns, one per grid column.
        JTable grid = onEdt(() -> find(malen, JTable.class, t -> t.getColumnCount() == 4).get(0));
        List<Color> cells = onEdt(() -> {
            // At 1.5 row heights the drag lands in table row 1; x 2 lies in column 0, and x -3
            // lies left of the grid.
            for (int x : new int[] {2, -3}) {
                grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
                        x, grid.getRowHeight() * 3 / 2, 0, false));
            }
            // prepareRenderer yields the colour the table would draw for each cell: row 1, column
            // 0 and row 0, column 3.
            return List.of(grid.prepareRenderer(grid.getCellRenderer(1, 0), 1, 0).getBackground(),
                    grid.prepareRenderer(grid.getCellRenderer(0, 3), 0, 3).getBackground());
        });
        // Dragging paints red because the paint colour is still rot; replaceColor changed only the
        // cells already painted. The top-right cell stays white.
        assertEquals(List.of(Color.RED, Color.WHITE), cells);
    }

    @Test
    void buttonClickRunsTheProgramsActionListener() throws Exception {
        // Antwort implements ActionListener and defines actionPerformed; setActionListener links
        // it to the button, so a click runs it after main has ended.
        String text = "Class Knopf\n   Method main\n      Frame fenster\n      Button knopf\n      Antwort antwort\n"
                + "      knopf.setCaption(\"Klick mich\")\n      knopf.setActionListener(antwort)\n"
                + "      fenster.setTitle(\"Knopf\")\n      fenster.addComponent(knopf, 0, 0)\n      fenster.show()\n"
                + "      Print.println(\"Ende\")\n   EndMethod\nEndClass\n"
                + "Class Antwort implements ActionListener\n   Method actionPerformed\n"
                + "      Print.println(\"Geklickt\")\n   EndMethod\nEndClass\n";
        runProgram(text, "Ende"::equals);
        assertTrue(waitFor(() -> !programFrames("Knopf").isEmpty()), "the program's frame shows");
        JFrame window = programFrames("Knopf").get(0);
        onEdt(() -> {
            // doClick fires the listener on the event thread, and the printed line is then polled
            // from the console.
            find(window, JButton.class, b -> "Klick mich".equals(b.getText())).get(0).doClick();
            return null;
        });
        assertTrue(waitFor(() -> consoleLines().contains("Geklickt")), String.join("\n", consoleLines()));
    }

    @Test
    void randomNumbersDoNotRepeatUntilAllOfTheRangeHaveCome() throws Exception {
        List<String> lines = runProgram(program("Zufall", "Integer i = 0", "Integer zahl", "WhileLoop i < 10",
                "zahl = Random.getRandomNumber(5)", "Print.println(zahl)", "i = i + 1", "EndWhileLoop"), "Ende"::equals);
        // runProgram's list also ends with "Ende", so only the ten drawn numbers are kept.
        List<String> drawn = lines.subList(0, 10);
        // Each run of five draws must be a permutation of 1 to 5, so no number repeats before the
        // whole range has come.
        assertEquals(Set.of("1", "2", "3", "4", "5"), new TreeSet<>(drawn.subList(0, 5)), drawn.toString());
        assertEquals(Set.of("1", "2", "3", "4", "5"), new TreeSet<>(drawn.subList(5, 10)), drawn.toString());

        // a whole round of a larger range, drawn on a thread with little stack, gives each number once
        Set<Integer> round = new TreeSet<>();
        Throwable[] failure = new Throwable[1];
        // The thread gets a 64 KiB stack (the JVM may treat this as a hint), and errors are kept
        // in failure because a throw on another thread would not fail the test.
        Thread small = new Thread(null, () -> {
            try {
                for (int i = 0; i < 2000; i++) {
                    round.add(ZalbelixRandom.getRandomNumber(2000));
                }
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "Zufall", 64 * 1024);
        small.start();
        small.join();
        assertEquals(null, failure[0]);
        // 2000 draws giving 2000 distinct values means every number from the range came exactly
        // once.
        assertEquals(2000, round.size());
    }

    @Test
    void listAndMapAreWrittenToDataAndReadBack() throws Exception {
        List<String> lines = runProgram(program("Listen", "List rtnamen", "Map rtalter", "String text",
                "rtnamen.add(\"Berta\")", "rtnamen.add(\"Anton\")", "rtnamen.writeToDisk", "rtnamen.remove(\"Berta\")",
                "rtnamen.readFromDisk", "rtnamen.getText(text)", "Print.print(\"Liste: \", text)",
                "rtalter.put(\"Anton\", \"7\")", "rtalter.writeToDisk", "rtalter.remove(\"Anton\")", "rtalter.readFromDisk",
                "rtalter.getValue(\"Anton\", text)", "Print.println(\"Anton ist \", text)"), "Ende"::equals);
        // After writing [Berta, Anton], removing Berta and reading back, the text holds both
        // names, one per line; the map read back likewise restores Anton's value 7.
        assertEquals(List.of("Liste: Berta", "Anton", "Anton ist 7", "Ende"), lines);
        // The list file holds a Java-serialized list in the order the names were added.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("data/rtnamen.list"))) {
            assertEquals(List.of("Berta", "Anton"), in.readObject());
        }
        assertTrue(new File("data/rtalter.map").isFile());
    }

    @Test
    void readingAMissingFileOrOneOfTheWrongKindTellsSoAndEmptiesTheList() throws Exception {
        IdeTestSupport.startIde();
        new File("data/rtfehlt.list").delete();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("data/rtfalsch.list"))) {
            // A serialized HashMap is a readable object but not a list, so it is the wrong kind of
            // file.
            out.writeObject(new HashMap());
        }
        List<String> lines = runProgram(program("Falsch", "List rtfehlt", "List rtfalsch", "Integer anzahl",
                "rtfehlt.add(\"alt\")", "rtfalsch.add(\"alt\")", "rtfehlt.readFromDisk", "rtfalsch.readFromDisk",
                "rtfehlt.getSize(anzahl)", "Print.println(\"fehlt: \", anzahl)", "rtfalsch.getSize(anzahl)",
                "Print.println(\"falsch: \", anzahl)"), "Ende"::equals);
        // Each failed read prints its own message and leaves its list empty, so the element added
        // earlier is gone and both sizes print 0.
        assertEquals(List.of(IdeFrame.getTextElements().getSystemMissingDataFileMessage("data/rtfehlt"),
                IdeFrame.getTextElements().getNotListMessage("rtfalsch"), "fehlt: 0", "falsch: 0", "Ende"), lines);
    }

    @Test
    void datesAndThreadSleep() throws Exception {
        long[] seen = new long[2];
        // The time is noted the first time each of "vor" and "nach" is seen, and reading stops at
        // "Ende". Rolling 31.12.2024 by one day gives 01.01.2025, 15.12.2024 by one month gives
        // 15.01.2025, and 15.06.2024 by minus one year gives 15.06.2023.
        List<String> lines = runProgram(program("Datum", "String tag", "tag = Date.today()", "Print.println(tag)",
                "tag = Date.rollDay(\"31.12.2024\", 1)", "Print.println(tag)", "tag = Date.rollMonth(\"15.12.2024\", 1)",
                "Print.println(tag)", "tag = Date.rollYear(\"15.06.2024\", -1)", "Print.println(tag)",
                "Print.println(\"vor\")", "Thread.sleep(800)", "Print.println(\"nach\")"), line -> {
                    int i = List.of("vor", "nach").indexOf(line);
                    if (i >= 0 && seen[i] == 0) {
                        seen[i] = System.currentTimeMillis();
                    }
                    return line.equals("Ende");
                });
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        assertEquals(List.of(today, "01.01.2025", "15.01.2025", "15.06.2023", "vor", "nach", "Ende"), lines);
        // The program sleeps 800 ms; 600 ms is the lower bound, since the times are taken when the
        // lines are seen, not when they are printed.
        assertTrue(seen[1] - seen[0] >= 600, "slept " + (seen[1] - seen[0]));
    }

    /** One class with a main holding the statements, which prints "Ende" last. */
    private static String program(String name, String... statements) {
        // Nesting uses three spaces per level, so program("X", "Integer i") gives Class X, Method
        // main indented three spaces, then Integer i and Print.println("Ende") indented six.
        StringBuilder text = new StringBuilder("Class " + name + "\n   Method main\n");
        for (String s : statements) {
            text.append("      ").append(s).append('\n');
        }
        return text.append("      Print.println(\"Ende\")\n   EndMethod\nEndClass\n").toString();
    }

    /**
     * Matches only showing JFrames whose title equals the given one exactly, read on the event
     * thread.
     */
    private static List<JFrame> programFrames(String title) throws Exception {
        return onEdt(() -> {
            List<JFrame> frames = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) {
                    frames.add((JFrame) w);
                }
            }
            return frames;
        });
    }
}
