package com.zalbelix.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbelix.ConsoleView;
import com.zalbelix.IdeTestSupport;
import com.zalbelix.ValidationException;
import com.zalbelix.runtime.ZalbelixDate;
import com.zalbelix.validation.Validator;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Programs go through Validator.validate as Prüfen sends them; the Java it returns is compiled
 * with the JDK's compiler and its main run, with the console tab's text as the output.
 */
class SymbolTableTest {

    private static ConsoleView console;

    @BeforeAll
    static void console() {
        console = new ConsoleView();
    }

    @Test
    void declarationsConditionsLoopsCallsAndObjectsBehaveAsTheTablesSay() throws Exception {
        assertEquals("zwei\n44 Summe: 4\nabc3\nHallo Anna\nende\n", run(
                "Class Rechner",
                "   Method main",
                "      Integer i",
                "      Integer summe = 0",
                "      String wort = \"a\"",
                "      wort = wort + \"b\"",
                "      Helfer h",
                "      WhileLoop i < 4",
                "         i = i + 1",
                "         If i == 2",
                "            Print.println(\"zwei\")",
                "         ElseIf i % 2 == 1 && wort == \"ab\"",
                "            summe = summe + i",
                "         Else",
                "            Print.print(i, i, \" \")",
                "         EndIf",
                "      EndWhileLoop",
                "      Print . println ( \"Summe: \" , summe )",
                "      zeige(summe, wort + \"c\")",
                "      h.gruesse(\"Anna\")",
                "      ausgabe",
                "      Thread.sleep(1)",
                "   EndMethod",
                "   Method zeige(Integer zahl, String text)",
                "      If text != \"abc\"",
                "         Return",
                "      EndIf",
                "      Print.println(text, zahl - 1)",
                "   EndMethod",
                "   Method ausgabe",
                "      Print.println(\"ende\")",
                "   EndMethod",
                "EndClass",
                "Class Helfer",
                "   Method gruesse(String name)",
                "      Print.println(\"Hallo \", name)",
                "   EndMethod",
                "EndClass"));

        String today = ZalbelixDate.today();
        assertEquals("geklickt " + today + " 1 " + today + "\n", run(
                "Class Fenster",
                "   Method main",
                "      Frame f = New Frame",
                "      Button b",
                "      Klick k = New Klick",
                "      ActionListener al = k",
                "      Paint p",
                "      Color c",
                "      Image bild",
                "      GifCreator gif",
                "      b.setCaption(\"Los\")",
                "      b.setActionListener(al)",
                "      f.setTitle(\"Test\")",
                "      f.addComponent(b, 1, 2)",
                "      c.setRed(200)",
                "      p.setGridSize(3, 3)",
                "      p.setPaintColor(c)",
                "      gif.setDelay(10)",
                "      k.actionPerformed",
                "   EndMethod",
                "EndClass",
                "Class Klick implements ActionListener",
                "   Method actionPerformed",
                "      Print.println(\"geklickt \", Date.today(), \" \", Random.getRandomNumber(1), \" \", Date.rollYear(Date.today, 0))",
                "   EndMethod",
                "EndClass"));
    }

    @Test
    void listAndMapRowsCallTheRuntimeAndTheLastArgumentReceivesTheValue() throws Exception {
        new File("data").mkdirs();
        try {
            assertEquals("Anna2\nCarl\nAnna\n20 2 [Carl, Anna]\nAnna - 20\nCarl - 40\n", run(
                    "Class Daten",
                    "   Method main",
                    "      List namen",
                    "      Map alter",
                    "      List schluessel",
                    "      String s",
                    "      Integer n",
                    "      namen.add(\"Carl\")",
                    "      namen.add(\"Anna\")",
                    "      namen.add(\"Bert\")",
                    "      namen.remove(\"Bert\")",
                    "      namen.sortAscending",
                    "      namen.getElementAt(0, s)",
                    "      namen.getSize(n)",
                    "      Print.println(s, n)",
                    "      namen.writeToDisk",
                    "      namen.add(\"Zoe\")",
                    "      namen.readFromDisk",
                    "      namen.sortDescending",
                    "      namen.getText(s)",
                    "      Print.print(s)",
                    "      alter.put(\"Bert\", \"30\")",
                    "      alter.put(\"Anna\", \"20\")",
                    "      alter.remove(\"Bert\")",
                    "      alter.put(\"Carl\", \"40\")",
                    "      alter.sortDescending",
                    "      alter.getValue(\"Anna\", s)",
                    "      alter.getKeys(schluessel)",
                    "      alter.getSize(n)",
                    "      Print.println(s, \" \", n, \" \", schluessel)",
                    "      alter.writeToDisk",
                    "      alter.put(\"Dora\", \"50\")",
                    "      alter.readFromDisk",
                    "      alter.sortAscending",
                    "      alter.getText(s)",
                    "      Print.print(s)",
                    "   EndMethod",
                    "EndClass"));
        } finally {
            new File("data/namen.list").delete();
            new File("data/alter.map").delete();
        }
    }

    @Test
    void anInterruptEndsAWhileLoopAndASleep() throws Exception {
        for (String statement : new String[] {"i = i + 1", "Thread.sleep(60000)"}) {
            Class<?> main = compile(translate("Class Endlos", "   Method main", "      Integer i",
                    "      WhileLoop 1 == 1", "         " + statement, "      EndWhileLoop", "   EndMethod", "EndClass"));
            AtomicReference<Throwable> failure = new AtomicReference<>();
            Thread thread = start(main, failure);
            Thread.sleep(300);
            thread.interrupt();
            thread.join(5000);
            assertFalse(thread.isAlive(), statement);
            assertEquals("Cancelled", failure.get().getMessage(), statement);
        }
    }

    @Test
    void twoClassesOfOneNameOrAParameterNameTwiceAreRefused() {
        assertRefused("Klassenname muss eindeutig sein. Mehrmals verwendeter Klassenname: A",
                "Class A", "   Method main", "   EndMethod", "EndClass", "Class A", "EndClass");
        assertRefused("Argumentnamen müssen eindeutig sein. Bitte korrigiere Methode:\n"
                        + "Method rechne (Integer a,Integer a) in Klasse: A",
                "Class A", "   Method main", "   EndMethod", "   Method rechne(Integer a, Integer a)", "   EndMethod",
                "EndClass");
    }

    @Test
    void theExampleOfTheLanguageGreetsAnAdult() throws Exception {
        assertEquals("Wie heisst Du?Wie alt bist Du?Hallo Anna, Du bist volljaehrig\nNamen: 1\n", run(
                new String[] {"Anna", "20"}, IdeTestSupport.LANGUAGE_EXAMPLE.split("\n")));
    }

    @Test
    void suggestionsKnowTheVariablesBeforeTheCaretAndTheMethodsOfTheirType() {
        String content = "Class A\n Method main\n  Frame f\n  Helfer h\n  \n  String later\n EndMethod\nEndClass\n"
                + "Class Helfer\n Method gruesse(String name)\n EndMethod\nEndClass\n";
        SymbolTable symbols = new SymbolTable();
        symbols.parse(content, content.indexOf("  \n") + 2);
        assertEquals("Frame", symbols.getDeclaredType("f"));
        assertNull(symbols.getDeclaredType("later"));
        assertEquals(List.of("addComponent", "addPaintComponent", "setTitle", "show"),
                names(symbols.getSignatures(symbols.getDeclaredType("f"))));
        assertEquals(List.of("gruesse"), names(symbols.getSignatures(symbols.getDeclaredType("h"))));
        assertNull(symbols.getSignatures(symbols.getDeclaredType("later")));
    }

    private static List<String> names(List signatures) {
        List<String> names = new ArrayList<>();
        for (Object s : signatures) {
            names.add(((MethodSignature) s).getName());
        }
        return names;
    }

    private static void assertRefused(String message, String... program) {
        ValidationException e = assertThrows(ValidationException.class, () -> translate(program));
        assertEquals("Folgende Fehler sind aufgetreten. Bitte korrigiere:   \n\n" + message + "\n\n", e.getMessage());
    }

    private static String translate(String... program) throws ValidationException {
        return new Validator().validate(new ArrayList<>(Arrays.asList(program)));
    }

    private static String run(String... program) throws Exception {
        return run(new String[0], program);
    }

    /** Runs the program, types each answer when it waits for a line; gives what it printed. */
    private static String run(String[] answers, String... program) throws Exception {
        Class<?> main = compile(translate(program));
        JTextArea area = (JTextArea) console.getComponent();
        area.setText("");
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = start(main, failure);
        for (String answer : answers) {
            Thread reader = null;
            while (reader == null && thread.isAlive()) {
                reader = Thread.getAllStackTraces().keySet().stream()
                        .filter(t -> t.getName().startsWith("LineReaderThread") && t.isAlive()).findFirst().orElse(null);
                Thread.sleep(20);
            }
            ConsoleView.sendText(answer + "\n");
            if (reader != null) {
                reader.join(5000);
            }
        }
        thread.join(20000);
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return area.getText();
    }

    private static Thread start(Class<?> main, AtomicReference<Throwable> failure) {
        Thread thread = new Thread(() -> {
            try {
                main.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            } catch (java.lang.reflect.InvocationTargetException e) {
                failure.set(e.getCause());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        thread.start();
        return thread;
    }

    /** Compiles the unit into a fresh folder as the file its public class names, and loads it. */
    private static Class<?> compile(String java) throws Exception {
        Matcher m = Pattern.compile("public class (\\w+)").matcher(java);
        assertTrue(m.find(), java);
        Path dir = Files.createTempDirectory("zalbelix");
        File source = dir.resolve(m.group(1) + ".java").toFile();
        Files.writeString(source.toPath(), java);
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager files = compiler.getStandardFileManager(null, null, null)) {
            boolean ok = compiler.getTask(null, files, diagnostics,
                    List.of("-classpath", System.getProperty("java.class.path"), "-d", dir.toString()), null,
                    files.getJavaFileObjects(source)).call();
            assertTrue(ok, diagnostics.getDiagnostics() + "\n" + java);
        }
        return new URLClassLoader(new URL[] {dir.toUri().toURL()}, SymbolTableTest.class.getClassLoader())
                .loadClass(m.group(1));
    }
}
