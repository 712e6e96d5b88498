package com.zalbelix;

import com.zalbelix.dialogs.SupportDialog;
import com.zalbelix.model.SymbolTable;
import com.zalbelix.runtime.ZalbelixLineReader;
import com.zalbelix.validation.Validator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * The IDE's actions: a new program, checking, running and stopping it, formatting and the
 * language elements. It works on the window only through IdeFrame's public methods.
 */
public final class Controller {

    /**
     * Words that open a level for the lines below them; the End... words and Else/ElseIf close
     * one.
     */
    private static final List OPENING_WORDS = Arrays.asList(new String[] {"Class", "Method", "If", "ElseIf", "Else", "WhileLoop"});
    /**
     * Else and ElseIf are in both lists. format first lowers the level for them and then raises it
     * again, so they line up with their If and the lines below them are indented. For example "If
     * a", "x", "Else", "y", "EndIf" gives levels 0, 1, 0, 1, 0.
     */
    private static final List CLOSING_WORDS = Arrays.asList(new String[] {"EndClass", "EndMethod", "EndIf", "ElseIf", "Else", "EndWhileLoop"});
    /**
     * One level is the editor's tab size in blanks.
     */
    private static final String INDENT = "   ";

    private IdeFrame frame;
    private Thread programThread;
    /**
     * The last translation; it names the program line of each line of the Java.
     */
    private SymbolTable translation;

    private Controller(IdeFrame frame) {
        this.frame = frame;
    }

    public static Controller create(IdeFrame frame) {
        return new Controller(frame);
    }

    /**
     * Cancel in the unsaved-changes question keeps the editor as it is.
     */
    public final void newProgram() {
        if (frame.confirmUnsavedChanges() == JOptionPane.CANCEL_OPTION) {
            return;
        }
        // The skeleton already has a Class with a Method main, so getClassName finds MeinProgramm
        // and the program can be checked at once.
        frame.setEditorText("Class MeinProgramm\n" + INDENT + "Method main\n" + INDENT + INDENT + "\n" + INDENT + "EndMethod\nEndClass\n");
    }

    /**
     * Validates and compiles the editor's program and shows what was found.
     */
    public final void check() {
        try {
            // compile runs only when translate succeeded. Both report through ZalbelixException,
            // so one catch shows either kind of error.
            compile(translate());
            frame.showMessage(IdeFrame.getTextElements().getCheckSuccessMessage(), JOptionPane.INFORMATION_MESSAGE);
        } catch (ZalbelixException exception) {
            frame.showMessage(exception.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Translates and compiles the program, then runs its main on a thread of its own; the
     * toolbar stays busy until it ends.
     */
    public final void run() throws ZalbelixException {
        String java = translate();
        frame.setEditorLines(Arrays.asList(java.split("\n")));
        File dir = compile(java);
        final Method main;
        try {
            // A new loader is made for every run, with the IDE's loader as parent. A class
            // compiled again under the same name is therefore loaded anew rather than reused from
            // an earlier run, and the program can still reach the IDE's classes.
            URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, Controller.class.getClassLoader());
            main = loader.loadClass(getClassName(frame.getEditorText())).getMethod("main", String[].class);
        } catch (Exception exception) {
            throw new ZalbelixException(exception.getMessage(), exception);
        }
        // The console is cleared and the controls are disabled before the thread starts. The
        // finally block below enables them again however main ends.
        frame.resetConsole();
        frame.setControlsEnabled(false);
        programThread = new Thread(new Runnable() {
            public final void run() {
                try {
                    // main is static, so the target is null, and the program gets an empty
                    // argument array.
                    main.invoke(null, new Object[] {new String[0]});
                } catch (InvocationTargetException exception) {
                    // A program ended by Abbrechen stops with "Cancelled"; anything else is shown.
                    if (!"Cancelled".equals(exception.getCause().getMessage())) {
                        exception.getCause().printStackTrace();
                    }
                } catch (IllegalAccessException exception) {
                    exception.printStackTrace();
                } finally {
                    // setControlsEnabled hands its work to the event thread, so it may be called
                    // from this program thread.
                    frame.setControlsEnabled(true);
                }
            }
        });
        programThread.setName("ZalbelixProgram");
        programThread.start();
    }

    /**
     * Ends the running program, also one that waits for input or loops.
     */
    public final void stop() {
        if (isRunning()) {
            // only a program waiting in readLine has a reader thread that the cancel marker ends
            boolean reading = false;
            // The stack is a snapshot taken at this moment. A program that starts reading just
            // afterwards is not seen as reading.
            StackTraceElement[] stack = programThread.getStackTrace();
            for (int i = 0; i < stack.length; i++) {
                reading = reading || ZalbelixLineReader.class.getName().equals(stack[i].getClassName());
            }
            programThread.interrupt();
            if (reading) {
                ZalbelixLineReader.cancel();
            }
        }
        // The controls are enabled even when no program was running.
        frame.setControlsEnabled(true);
    }

    /**
     * Whether the program started last still runs; the toolbar stays disabled meanwhile.
     */
    public final boolean isRunning() {
        return programThread != null && programThread.isAlive();
    }

    /**
     * Indents each line by its level; the lines' own leading blanks are dropped.
     */
    public final void format() {
        StringBuilder text = new StringBuilder();
        int level = 0;
        for (Iterator it = Arrays.asList(frame.getEditorText().split("\n")).iterator(); it.hasNext(); ) {
            String line = ((String) it.next()).trim();
            // The first word ends at a blank or an opening bracket, so "If(a > b)" gives "If". An
            // empty line gives "", which is in neither list.
            String word = line.split("[\\s(]")[0];
            // The level never drops below zero, so a surplus End... word leaves the lines after it
            // at the left margin.
            if (CLOSING_WORDS.contains(word) && level > 0) {
                level--;
            }
            // Empty lines get no indent, only the line break.
            for (int i = 0; !"".equals(line) && i < level; i++) {
                text.append(INDENT);
            }
            text.append(line).append("\n");
            if (OPENING_WORDS.contains(word)) {
                level++;
            }
        }
        frame.setEditorText(text.toString());
    }

    public final void showLanguageElements() {
        new SupportDialog(frame).setVisible(true);
    }

    /**
     * The name of the class that holds Method main, or null when there is none.
     */
    public final String getClassName(String text) {
        String className = null;
        for (Iterator it = Arrays.asList(text.split("\n")).iterator(); it.hasNext(); ) {
            // For example, "Method main()" splits into "Method", "main" and ")", so words[1] is
            // "main".
            String[] words = ((String) it.next()).trim().split("[\\s(]+");
            // words.length > 1 skips a bare "Class" line. The last Class seen before Method main
            // wins.
            if ("Class".equals(words[0]) && words.length > 1) {
                className = words[1];
            } else if ("Method".equals(words[0]) && words.length > 1 && "main".equals(words[1])) {
                // This is null when Method main comes before any Class line.
                return className;
            }
        }
        return null;
    }

    private String translate() throws ZalbelixException {
        try {
            Validator validator = new Validator();
            String java = validator.validate(new ArrayList(Arrays.asList(frame.getEditorText().split("\n"))));
            // translation changes only when validation succeeds. compile uses it to map error
            // lines back to the program.
            translation = validator.getModel();
            return java;
        } catch (ValidationException exception) {
            throw new ZalbelixException(exception.getMessage(), exception);
        }
    }

    /**
     * Writes the Java into workspace/<classname>/ and compiles it there against the classpath the
     * IDE was started with. Every compile error goes into the exception's message, with the line
     * of the program it stands in.
     */
    private File compile(String java) throws ZalbelixException {
        String className = getClassName(frame.getEditorText());
        if (className == null) {
            throw new ZalbelixException("Keine Klasse mit Method main gefunden.");
        }
        // The directory name is lowercased, so the classes Foo and foo share one directory.
        File dir = new File("workspace/" + className.toLowerCase());
        dir.mkdirs();
        File source = new File(dir, className + ".java");
        try {
            FileWriter writer = new FileWriter(source);
            writer.write(java);
            writer.close();
        } catch (IOException exception) {
            throw new ZalbelixException(exception.getMessage(), exception);
        }
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector diagnostics = new DiagnosticCollector();
        StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, Locale.GERMANY, null);
        List options = Arrays.asList(new String[] {"-classpath", IdeFrame.getIdeClasspath(), "-d", dir.getPath(), "-nowarn"});
        // With a null writer, any extra compiler output goes to System.err.
        boolean compiled = compiler.getTask(null, files, diagnostics, options, null, files.getJavaFileObjects(new File[] {source})).call().booleanValue();
        if (!compiled) {
            StringBuilder errors = new StringBuilder();
            for (Iterator it = diagnostics.getDiagnostics().iterator(); it.hasNext(); ) {
                Diagnostic diagnostic = (Diagnostic) it.next();
                if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                    // Only errors are listed. The line of the generated Java is mapped back to the
                    // line of the program.
                    errors.append("Zeile " + translation.getProgramLine((int) diagnostic.getLineNumber()) + ": " + diagnostic.getMessage(Locale.GERMANY) + "\n");
                }
            }
            // The message is empty when the compile failed without any error diagnostic.
            throw new ZalbelixException(errors.toString());
        }
        return dir;
    }
}
