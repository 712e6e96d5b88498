package com.zalbelix;

import com.zalbelix.dialogs.EditorSettingsDialog;
import com.zalbelix.dialogs.ExtensionFileFilter;
import com.zalbelix.dialogs.FileChooserHelper;
import com.zalbelix.dialogs.SupportDialog;
import com.zalbelix.editor.Refreshable;
import com.zalbelix.editor.TextAreaCustomSettings;
import com.zalbelix.io.DatExporter;
import com.zalbelix.messages.GermanMessages;
import com.zalbelix.messages.TextElements;
import com.zalbelix.cache.NotificationDialog;
import com.zalbelix.tabs.EditorTabs;
import com.zalbelix.tabs.IdeView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * Main window of the IDE. It builds the menu bar and toolbar, hosts the editor tabs and saves the
 * window geometry on exit. It serves as the view for the Controller, and the editor tabs call it
 * back when a tab is closed.
 */
public class IdeFrame extends JFrame implements IdeView, Refreshable {
    private JButton newButton;
    private JButton checkButton;
    private JButton runButton;
    private JButton languageElementsButton;
    private JButton helpButton;
    private JButton deleteLastLineButton;
    private JButton stopButton;
    private JButton formatButton;
    private EditorTabs editorPanel;
    private JComponent toolbarBox;
    /**
     * Set only at the end of the constructor. Button and menu handlers that run before then would
     * find it null.
     */
    static Controller controller = null;
    private static String languageCode = null;
    /**
     * Relative path, resolved against the working directory the program was started from.
     */
    static File documentationFile = new File("doc/Zalbelix.html");
    /**
     * Assigned only in main, and only for "DE". The constructor reads it at once, so it must be
     * set before any IdeFrame is built.
     */
    private static TextElements textElements;

    public IdeFrame() {
        new FileChooserHelper();
        TextAreaCustomSettings.deserialize();
        IdeFrame frame = this;
        this.toolbarBox = Box.createVerticalBox();
        frame.toolbarBox.setAlignmentX(0.0F);
        JPanel second = new JPanel();
        second.setLayout(new BoxLayout(second, 0));
        second.setAlignmentX(0.0F);
        JMenuBar menuBar = new JMenuBar();
        menuBar.setFont(UiConstants.menuFont);
        // One listener serves every menu item. It tells items apart by the name given with
        // setName, so each name here must match a string compared in MenuActionListener.
        MenuActionListener menuActionListener = frame.new MenuActionListener();
        String fileLabel = textElements.getFileMenuLabel();
        MenuActionListener f = menuActionListener;
        JMenuBar home = menuBar;
        JMenu file = new JMenu(fileLabel);
        file.setFont(UiConstants.menuFont);
        home.add(file);
        JMenuItem newEditorTab = new LanguageMenuItem(textElements.getNewEditorLabel());
        newEditorTab.addActionListener(f);
        newEditorTab.setName("NewEditorTab");
        file.add(newEditorTab);
        file.addSeparator();
        JMenuItem openFile = new LanguageMenuItem(textElements.getOpenLabel());
        openFile.addActionListener(f);
        openFile.setName("OpenFile");
        file.add(openFile);
        JMenuItem saveFile = new LanguageMenuItem(textElements.getSaveLabel());
        saveFile.addActionListener(f);
        saveFile.setName("SaveFile");
        file.add(saveFile);
        saveFile = new LanguageMenuItem(textElements.getSaveAsLabel());
        saveFile.addActionListener(f);
        saveFile.setName("SaveFileAs");
        file.add(saveFile);
        file.addSeparator();
        saveFile = new LanguageMenuItem(textElements.getShowFilesLabel());
        saveFile.setFont(UiConstants.menuFont);
        saveFile.addActionListener(f);
        saveFile.setName("ShowFilesBrowser");
        file.add(saveFile);
        saveFile = new LanguageMenuItem(textElements.getShowLanguageElementsLabel());
        saveFile.setFont(UiConstants.menuFont);
        saveFile.addActionListener(f);
        saveFile.setName("ShowLanguageElementsPopup");
        file.add(saveFile);
        file.addSeparator();
        saveFile = new LanguageMenuItem(textElements.getExitLabel());
        saveFile.addActionListener(f);
        saveFile.setName("ExitProgram");
        file.add(saveFile);
        String editMenuLabel = textElements.getEditMenuLabel();
        MenuActionListener menu = menuActionListener;
        JMenuBar editMenu = menuBar;
        JMenu menu2 = new JMenu(editMenuLabel);
        menu2.setFont(UiConstants.menuFont);
        editMenu.add(menu2);
        JMenuItem undo = new LanguageMenuItem(textElements.getUndoMenuItem());
        undo.addActionListener(menu);
        undo.setName("Undo");
        menu2.add(undo);
        undo = new LanguageMenuItem(textElements.getRedoMenuItem());
        undo.addActionListener(menu);
        undo.setName("Redo");
        menu2.add(undo);
        menu2.addSeparator();
        undo = new LanguageMenuItem(textElements.getSelectAllMenuItem());
        undo.addActionListener(menu);
        undo.setName("SelectAll");
        menu2.add(undo);
        undo = new LanguageMenuItem(textElements.getCopyMenuItem());
        undo.addActionListener(menu);
        undo.setName("CopyText");
        menu2.add(undo);
        undo = new LanguageMenuItem(textElements.getPasteMenuItem());
        undo.addActionListener(menu);
        undo.setName("PasteText");
        menu2.add(undo);
        undo = new LanguageMenuItem(textElements.getCutMenuItem());
        undo.addActionListener(menu);
        undo.setName("CutText");
        menu2.add(undo);
        menu2.addSeparator();
        undo = new LanguageMenuItem(textElements.getFindMenuItem());
        undo.addActionListener(menu);
        undo.setName("FindText");
        menu2.add(undo);
        String settingsLabel = textElements.getSettingsLabel();
        MenuActionListener settingsAction = menuActionListener;
        JMenuBar settingsMenu = menuBar;
        JMenu settings = new JMenu(settingsLabel);
        settings.setFont(UiConstants.menuFont);
        settingsMenu.add(settings);
        JMenuItem setPassword = new LanguageMenuItem(textElements.getSetPasswordLabel());
        setPassword.addActionListener(settingsAction);
        setPassword.setName("SetPassword");
        // Starts disabled, and no code in this class ever enables it.
        setPassword.setEnabled(false);
        settings.add(setPassword);
        setPassword = new LanguageMenuItem(textElements.getReleaseSolutionsLabel());
        setPassword.addActionListener(settingsAction);
        setPassword.setName("UnlockSolution");
        setPassword.setEnabled(false);
        settings.add(setPassword);
        setPassword = new LanguageMenuItem(textElements.getRegenerateSolutionsLabel());
        setPassword.addActionListener(settingsAction);
        setPassword.setName("CreateSolutionsNew");
        settings.add(setPassword);
        settings.addSeparator();
        setPassword = new LanguageMenuItem(textElements.getEditorSettingsLabel());
        setPassword.addActionListener(settingsAction);
        setPassword.setName("EditorSettings");
        settings.add(setPassword);
        String solutionsLabel = textElements.getSolutionsLabel();
        MenuActionListener f1 = menuActionListener;
        JMenuBar solutionsBar = menuBar;
        // Built with the shared listener, so its items are handled by the same name dispatch.
        // Names starting with "Solution" load solutions/<name>.dat.
        LanguageMenu solutionsMenu = new LanguageMenu(solutionsLabel, f1);
        solutionsMenu.setFont(UiConstants.menuFont);
        solutionsBar.add(solutionsMenu);
        String helpLabel = textElements.getHelpLabel();
        MenuActionListener helpAction = menuActionListener;
        JMenuBar helpMenu = menuBar;
        JMenu menu3 = new JMenu(helpLabel);
        menu3.setFont(UiConstants.menuFont);
        helpMenu.add(menu3);
        JMenuItem about = new LanguageMenuItem(textElements.getDocumentationLabel());
        about.addActionListener(helpAction);
        about.setName("OpenDocumentation");
        menu3.add(about);
        about = new LanguageMenuItem(textElements.getSupportLabel());
        about.addActionListener(helpAction);
        about.setName("ShowContactSupportDialog");
        menu3.add(about);
        about = new LanguageMenuItem(textElements.getInfoLabel());
        about.addActionListener(helpAction);
        about.setName("ShowAbout");
        menu3.add(about);
        menuBar.setAlignmentX(0.0F);
        second.add(menuBar);
        JButton button = new JButton();
        // Only briefly points at the icon button. It is set again below to the real "new" button.
        frame.newButton = button;
        JButton iconButton = button;
        button.setFont(UiConstants.labelFont);
        iconButton.setMaximumSize(new Dimension(25, 25));
        iconButton.setPreferredSize(new Dimension(25, 25));
        // Scales the logo image to a 24-pixel icon so it fits the 25x25 button.
        Image item = UiConstants.logoImage.getScaledInstance(24, 24, -1);
        iconButton.setIcon(new ImageIcon(item));
        iconButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    new SupportDialog((JFrame) frame).setVisible(true);
                } catch (Exception exception) {
                    frame.showError(exception);
                }

            }
        });
        iconButton.setAlignmentX(0.0F);
        frame.newButton = new JButton(textElements.getNewLabel());
        frame.newButton.setToolTipText("Shortcut: Alt+N");
        frame.newButton.setFont(UiConstants.labelFont);
        frame.newButton.setMaximumSize(new Dimension(125, 25));
        frame.newButton.setPreferredSize(new Dimension(125, 25));
        frame.newButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    IdeFrame.controller.newProgram();
                } catch (Exception exception) {
                    frame.showError(exception);
                }

            }
        });
        frame.newButton.setAlignmentX(0.0F);
        frame.checkButton = new JButton(textElements.getCheckLabel());
        frame.checkButton.setToolTipText("Shortcut: Alt+C");
        frame.checkButton.setFont(UiConstants.labelFont);
        frame.checkButton.setMaximumSize(new Dimension(125, 25));
        frame.checkButton.setPreferredSize(new Dimension(125, 25));
        frame.checkButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                IdeFrame.controller.check();
            }
        });
        frame.checkButton.setAlignmentX(0.0F);
        frame.runButton = new JButton(textElements.getRunLabel());
        frame.runButton.setToolTipText("Shortcut: Alt+R");
        frame.runButton.setFont(UiConstants.labelFont);
        frame.runButton.setMaximumSize(new Dimension(125, 25));
        frame.runButton.setPreferredSize(new Dimension(125, 25));
        frame.runButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    IdeFrame.controller.run();
                } catch (ZalbelixException exception) {
                    frame.showError(exception);
                }

            }
        });
        frame.runButton.setAlignmentX(0.0F);
        frame.formatButton = new JButton(textElements.getFormatLabel());
        frame.formatButton.setToolTipText("Shortcut: Alt+F");
        frame.formatButton.setFont(UiConstants.labelFont);
        frame.formatButton.setMaximumSize(new Dimension(125, 25));
        frame.formatButton.setPreferredSize(new Dimension(125, 25));
        frame.formatButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    Controller current = IdeFrame.controller;
                    frame.editorPanel.getCurrentText();
                    current.format();
                } catch (Exception exception) {
                    frame.showError(exception);
                }

            }
        });
        frame.formatButton.setAlignmentX(0.0F);
        frame.languageElementsButton = new JButton(textElements.getLanguageElementsLabel());
        frame.languageElementsButton.setFont(UiConstants.labelFont);
        frame.languageElementsButton.setMaximumSize(new Dimension(143, 25));
        frame.languageElementsButton.setPreferredSize(new Dimension(143, 25));
        frame.languageElementsButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                IdeFrame.controller.showLanguageElements();
            }
        });
        frame.deleteLastLineButton = new JButton(textElements.getReplaceLabel());
        frame.deleteLastLineButton.setToolTipText("Shortcut: Strg+T");
        frame.deleteLastLineButton.setFont(UiConstants.labelFont);
        frame.deleteLastLineButton.setMaximumSize(new Dimension(125, 25));
        frame.deleteLastLineButton.setPreferredSize(new Dimension(125, 25));
        frame.deleteLastLineButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // Indents the current editor and then clears it, in that order.
                frame.editorPanel.indent();
                frame.editorPanel.clearCurrentEditor();
            }
        });
        frame.deleteLastLineButton.setAlignmentX(0.0F);
        frame.helpButton = new JButton(textElements.getOpenCourseLabel());
        frame.helpButton.setFont(UiConstants.labelFont);
        frame.helpButton.setMaximumSize(new Dimension(125, 25));
        frame.helpButton.setPreferredSize(new Dimension(125, 25));
        frame.helpButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                BrowserLauncher.openInBrowser("file://" + IdeFrame.documentationFile.getAbsolutePath());
            }
        });
        frame.helpButton.setAlignmentX(0.0F);
        frame.stopButton = new JButton(textElements.getCancelLabel());
        frame.stopButton.setMaximumSize(new Dimension(125, 25));
        frame.stopButton.setPreferredSize(new Dimension(125, 25));
        frame.stopButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                IdeFrame.controller.stop();
            }
        });
        frame.stopButton.setAlignmentX(1.0F);
        // Starts disabled. setBusy toggles it opposite to the run button.
        frame.stopButton.setEnabled(false);
        JComponent box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(2));
        box.add(iconButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(frame.newButton);
        // The 20-pixel struts split the toolbar into groups. The glue before the stop button
        // pushes it to the right edge.
        box.add(Box.createHorizontalStrut(20));
        box.add(frame.formatButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(frame.checkButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(frame.runButton);
        box.add(Box.createHorizontalStrut(20));
        box.add(frame.deleteLastLineButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(frame.helpButton);
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(2));
        box.add(frame.stopButton);
        box.add(Box.createHorizontalStrut(5));
        box.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        box.setAlignmentX(0.0F);
        frame.toolbarBox.add(second);
        frame.toolbarBox.add(box);
        // The toolbar sits in the North slot and the editor tabs fill the Center slot.
        box = new JPanel();
        box.setLayout(new BorderLayout());
        box.add(frame.toolbarBox, "North");
        frame.editorPanel = new EditorTabs(frame);
        box.add(frame.editorPanel.getTabsComponent(), "Center");
        frame.getContentPane().add(box);
        this.setTitle("Zalbelix IDE");
        // 0 means DO_NOTHING_ON_CLOSE, so the window closes only when the window listener below
        // calls System.exit.
        this.setDefaultCloseOperation(0);
        // The stored location wins. The default location is used only when none was saved.
        if (TextAreaCustomSettings.getCustomSettings().locationOnScreen != null) {
            frame.setLocation(TextAreaCustomSettings.getCustomSettings().locationOnScreen);
        } else {
            frame.setLocation(TextAreaCustomSettings.getDefaults().locationOnScreen);
        }

        if (TextAreaCustomSettings.getCustomSettings().screenSize != null) {
            frame.setSize(TextAreaCustomSettings.getCustomSettings().screenSize);
        } else {
            Dimension screen = frame.getToolkit().getScreenSize();
            Dimension size1 = TextAreaCustomSettings.getDefaults().screenSize;
            Point start = TextAreaCustomSettings.getDefaults().locationOnScreen;
            int width1 = size1.width;
            // Clamps the default size so the window never extends past the screen. For example, a
            // default x of 100 and width of 1200 on a 1280-wide screen gives a width of 1180. The
            // height is clamped the same way using y.
            int height1 = size1.height;
            // keep the default window inside the visible screen
            if (start.getX() + width1 > screen.width) {
                width1 = screen.width - new Double(start.getX()).intValue();
            }

            System.out.println("Double height " + start.getX());
            System.out.println("Double width " + start.getY());
            if (start.getY() + height1 > screen.height) {
                height1 = screen.height - new Double(start.getY()).intValue();
            }

            Dimension size = new Dimension(width1, height1);
            frame.setSize(size);
        }

        this.setIconImage(UiConstants.logoImageAlt);
        this.setVisible(true);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                int choice;
                // -1 means the current editor is unmodified, so the user is then asked about the
                // other modified tabs. The result follows JOptionPane: 0 is yes or OK, 1 is no, 2
                // is cancel and -1 is closed. Any value except 2 exits, and that includes choosing
                // "no" without saving.
                if ((choice = IdeFrame.this.confirmUnsavedChanges()) == -1) {
                    choice = IdeFrame.this.confirmDiscardChanges();
                }

                if (choice != 2) {
                    // Location, size and divider position are written before the exit so the next
                    // start restores them.
                    TextAreaCustomSettings.getCustomSettings().locationOnScreen = IdeFrame.this.getLocation();
                    TextAreaCustomSettings.getCustomSettings().screenSize = IdeFrame.this.getSize();
                    TextAreaCustomSettings.getCustomSettings().defaultEditorDividerLocation = IdeFrame.this.editorPanel.getDividerLocation2();
                    TextAreaCustomSettings.serialize();
                    System.exit(0);
                }

            }
        });
        // Created only after the frame is visible and fully built, because Controller.create
        // receives this view.
        controller = Controller.create(this);
        this.editorPanel.setTabCloseHandler(this);
        // Leaves the first editor empty once the controller exists.
        this.editorPanel.clearCurrentEditor();
    }

    /**
     * Expects exactly two arguments: a country code (DE, US or UK) and a second value that is
     * stored as the language code. Anything else throws the usage error.
     */
    public static void main(String[] args) {
        if (args.length == 2 && ("DE".equals(args[0]) || "US".equals(args[0]) || "UK".equals(args[0]))) {
            languageCode = args[1];
            if ("DE".equals(args[0])) {
                textElements = new GermanMessages();
                Locale.setDefault(Locale.GERMANY);
            } else if ("UK".equals(args[0])) {
                Locale.setDefault(Locale.UK);
                // Only DE supplies text elements. UK and US set the locale and then stop the
                // program.
                throw new RuntimeException("No English Language Text Elements defined yet.");
            } else if ("US".equals(args[0])) {
                Locale.setDefault(Locale.US);
                throw new RuntimeException("No English Language Text Elements defined yet.");
            }

            // When validation fails, an error dialog is shown and startup aborts before any
            // directory or window is created.
            if (!TextElementsValidator.checkLicence(textElements)) {
                JOptionPane.showMessageDialog(null, textElements.getInvalidLicenseMessage(), "Zalbelix Message", 0);
                throw new RuntimeException(textElements.getInvalidLicenseMessage());
            } else {
                File dataDir = new File("data");
                // mkdirs returns false both when the directory already exists and when it could
                // not be created. Both cases only print the message.
                boolean mkDirMessage = dataDir.mkdirs();
                if (!mkDirMessage) {
                    System.out.println("Work directories have been created previously : " + dataDir.getAbsolutePath());
                }

                File systemDir = new File("system");
                mkDirMessage = systemDir.mkdirs();
                if (!mkDirMessage) {
                    System.out.println("System directory has been created previously : " + systemDir.getAbsolutePath());
                }

                File solutionsDir = new File("solutions");
                mkDirMessage = solutionsDir.mkdirs();
                if (!mkDirMessage) {
                    System.out.println("Solutions directory has been created previously : " + solutionsDir.getAbsolutePath());
                }

                File imagesDir = new File("images");
                mkDirMessage = imagesDir.mkdirs();
                if (!mkDirMessage) {
                    System.out.println("Image directory has been created previously : " + imagesDir.getAbsolutePath());
                }

                // The frame is built on the Swing event thread, after the work directories exist.
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        new IdeFrame();
                    }
                });
            }
        } else {
            throw new RuntimeException("Usage: java IdeFrame (US|UK|DE) <IDEClasspath> ");
        }
    }

    /**
     * For class Foo this returns "workspace/foo/Foo". It returns null when the controller finds no
     * class name in the current text, and the chooser then has no suggested path.
     */
    private String getWorkspacePath() {
        editorPanel.getCurrentText();
        String className;
        return (className = controller.getClassName(editorPanel.getCurrentText())) != null ? "workspace/" + className.toLowerCase() + "/" + className : null;
    }

    /**
     * Blank or null names are ignored. After writing, the current editor is compiled. A write
     * error is shown, and false tells the callers that nothing was saved.
     */
    private boolean saveToFile(String fileName) {
        try {
            if (fileName != null && !"".equals(fileName.trim())) {
                try (FileWriter fwriter = new FileWriter(fileName)) {
                    fwriter.write(this.editorPanel.getCurrentText());
                    fwriter.flush();
                }
                this.editorPanel.compileCurrent();
            }
        } catch (IOException exception) {
            this.showError(exception);
            return false;
        }
        return true;
    }

    /**
     * Recurses only into Box, JPanel and JMenuBar. Every other component, including JMenu, is
     * enabled or disabled as a single unit.
     */
    private void setTreeEnabled(Component comp, boolean enabled) {
        if (!(comp instanceof Box) && !(comp instanceof JPanel) && !(comp instanceof JMenuBar)) {
            comp.setEnabled(enabled);
        } else {
            Component[] children;
            int count = (children = ((Container) comp).getComponents()).length;

            for (int i = 0; i < count; ++i) {
                Component component = children[i];
                this.setTreeEnabled(component, enabled);
            }
        }

    }

    public final void showMessage(String message, int messageType) {
        JOptionPane.showMessageDialog(this, message, "Zalbelix Message", messageType);
    }

    // true enables the controls again, false disables them and shows the wait cursor
    public final void setBusy(final boolean busy) {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                IdeFrame.this.setTreeEnabled(IdeFrame.this.toolbarBox, busy);
                IdeFrame.this.runButton.setEnabled(busy);
                IdeFrame.this.stopButton.setEnabled(!busy);
                if (busy) {
                    IdeFrame.this.setCursor(Cursor.getPredefinedCursor(0));
                } else {
                    IdeFrame.this.setCursor(Cursor.getPredefinedCursor(3));
                }

            }
        });
    }

    @SneakyThrows
    public static List readLines(String file) {
        // Holds each line without its terminator. An empty file gives an empty list.
        List fileText = new ArrayList<>();

        try (FileReader fileReader = new FileReader(file); BufferedReader reader = new BufferedReader(fileReader)) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                fileText.add(line);
            }
            return fileText;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            throw new ZalbelixException(textElements.getFileNotFoundMessage() + file, exception);
        } catch (IOException exception) {
            exception.printStackTrace();
            throw new ZalbelixException(textElements.getFileReadErrorMessage() + file, exception);
        }
    }

    public final void loadEditorText(String initialText) {
        this.editorPanel.setCurrentSource(initialText);
    }

    public final String getEditorText() {
        return this.editorPanel.getCurrentText();
    }

    public final void insertText(String initialText) {
        this.editorPanel.setCurrentText(initialText);
    }

    public final void setEditorLines(List line) {
        this.editorPanel.setProgramText(line);
    }

    public final void resetEditor() {
        this.editorPanel.clearConsole();
        this.editorPanel.showConsole();
    }

    public final void refreshEditor() {
        this.editorPanel.clearText();
        this.editorPanel.clearCurrentEditor();
    }

    public static TextElements getTextElements() {
        return textElements;
    }

    /**
     * Asks about any modified tab, with OK/Cancel buttons and a warning icon. It returns -1
     * without a dialog when nothing is modified.
     */
    public final int confirmDiscardChanges() {
        int choose = -1;
        if (this.editorPanel.hasModifiedEditor()) {
            choose = JOptionPane.showConfirmDialog(this, "Es sind nicht gespeicherte Änderungen vorhanden. Fenster trotzdem schliessen?", "Nicht gespeicherte Änderungen", 2, 2);
        }

        return choose;
    }

    /**
     * Asks only about the current tab. It returns -1 without a dialog when that tab is unmodified.
     */
    public final int confirmUnsavedChanges() {
        int choose = -1;
        if (this.editorPanel.isCurrentModified()) {
            choose = this.askSaveBeforeClose();
        }

        return choose;
    }

    /**
     * Yes opens the save chooser. Cancelling the chooser or a failed save turns the answer into 2,
     * so callers treat it like cancel and keep the window or tab open. The return values are 0
     * yes, 1 no, 2 cancel and -1 closed.
     */
    private int askSaveBeforeClose() {
        int choice = JOptionPane.showConfirmDialog(this, "Änderungen gehen verloren. Möchtest Du vorher speichern ?");
        System.out.println("Choosen " + choice);
        if (choice == 0) {
            String path;
            if ((path = FileChooserHelper.chooseSaveFile(this, this.getWorkspacePath())) == null || !this.saveToFile(path)) {
                choice = 2;
            }
        }

        return choice;
    }

    public final void setEditorFont(Font font) {
        this.editorPanel.setFont2(font);
    }

    public final Font getEditorFont() {
        return this.editorPanel.getFont();
    }

    /**
     * The tab stays open only on cancel. Answering "no" closes it without saving.
     */
    public final void handleTabClose(EditorTabs tabs, int tabIndex) {
        if (this.askSaveBeforeClose() != 2) {
            this.refreshEditor();
            tabs.closeTab(tabIndex);
        }

    }

    public final void clearEditorContent() {
        this.editorPanel.repaintTabs();
    }

    public static Controller getController() {
        return controller;
    }

    public final void refreshFields() {
        this.editorPanel.showProgramTab();
    }

    public static String getLanguageCode() {
        return languageCode;
    }

    /**
     * Asks for a path only when the tab has none yet. The chosen path is then stored, so later
     * saves go straight to it.
     */
    private void saveFile() {
        if (this.editorPanel.getCurrentFilePath() == null) {
            String path;
            if ((path = FileChooserHelper.chooseSaveFile(this, this.getWorkspacePath())) != null && this.saveToFile(path)) {
                this.editorPanel.setFilePath(path);
                new NotificationDialog(this, "Datei gespeichert");
            }
        } else if (this.saveToFile(this.editorPanel.getCurrentFilePath())) {
            new NotificationDialog(this, "Datei gespeichert");
        }

    }

    /**
     * Refresh here means saving the current file.
     */
    public final void refresh() {
        this.saveFile();
    }

    private void showError(Exception exception) {
        exception.printStackTrace();
        // Message type 0 is the error dialog. The message text is appended to the localized error
        // label.
        this.showMessage(textElements.getErrorLabel() + exception.getMessage(), 0);
    }

    /**
     * Dispatches on the component name of the clicked item, so it only works for JMenuItem sources
     * that carry one of the names set in the constructor.
     */
    public final class MenuActionListener implements ActionListener {
        private IdeFrame frame = IdeFrame.this;

        public final void actionPerformed(ActionEvent actionEvent) {
            JMenuItem item = (JMenuItem) actionEvent.getSource();
            if ("OpenFile".equals(item.getName())) {
                IdeFrame frame = this.frame;
                JFileChooser jfc = new JFileChooser();
                jfc.setFileFilter(new ExtensionFileFilter("Zalbelix Programm Dateien", "mal"));
                jfc.setCurrentDirectory(new File("workspace"));
                int returnVal = jfc.showOpenDialog(frame);
                // 0 is APPROVE_OPTION. Cancel or an error returns without touching the editor.
                if (returnVal == 0) {
                    System.out.println("You chose to open this file: " + jfc.getSelectedFile().getName());
                } else {
                    return;
                }

                String path = jfc.getSelectedFile().getAbsolutePath();

                try {
                    FileReader fileReader = new FileReader(path);
                    BufferedReader in = new BufferedReader(fileReader);
                    this.frame.editorPanel.loadEditorText(in);
                    this.frame.editorPanel.setFilePath(path);
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            } else if ("SaveFile".equals(item.getName())) {
                this.frame.saveFile();
            } else if ("SaveFileAs".equals(item.getName())) {
                String path;
                if ((path = FileChooserHelper.chooseSaveFile(this.frame, this.frame.getWorkspacePath())) != null && this.frame.saveToFile(path)) {
                    this.frame.editorPanel.setFilePath(path);
                    new NotificationDialog(this.frame, "Datei gespeichert");
                }
            } else if ("ShowLanguageElementsPopup".equals(item.getName())) {
                IdeFrame.controller.showLanguageElements();
            } else if ("ShowFilesBrowser".equals(item.getName())) {
                (new SupportDialog(this.frame, this.frame.editorPanel.getFont())).setVisible(true);
            } else if ("ExitProgram".equals(item.getName())) {
                // Exits without asking about unsaved changes and without storing the divider
                // location, unlike closing the window.
                TextAreaCustomSettings.getCustomSettings().locationOnScreen = this.frame.getLocation();
                TextAreaCustomSettings.getCustomSettings().screenSize = this.frame.getSize();
                TextAreaCustomSettings.serialize();
                System.exit(0);
            } else if (!"SetPassword".equals(item.getName())) {
                // "SetPassword" has no action
                if ("OpenDocumentation".equals(item.getName())) {
                    BrowserLauncher.openInBrowser("file://" + IdeFrame.documentationFile.getAbsolutePath());
                } else if ("ShowAbout".equals(item.getName())) {
                    (new SupportDialog((JFrame) this.frame)).setVisible(true);
                } else if ("ShowContactSupportDialog".equals(item.getName())) {
                    (new SupportDialog(this.frame, this.frame.editorPanel)).setVisible(true);
                } else if ("UnlockSolution".equals(item.getName())) {
                    // Constructing the dialog is all that happens here; setVisible is not called
                    // on it in this class.
                    new BrowserLauncher(this.frame);
                } else if ("EditorSettings".equals(item.getName())) {
                    (new EditorSettingsDialog(this.frame)).setVisible(true);
                } else if ("CreateSolutionsNew".equals(item.getName())) {
                    // Regenerates the .dat files from doc/solutions into solutions and shows how
                    // many were written. Already-loaded menus only see the new solutions after a
                    // restart.
                    int numberOfExportedDatFile = DatExporter.exportFiles("doc/solutions", "solutions");
                    this.frame.showMessage("Lösungen neu erstellt. Anzahl " + numberOfExportedDatFile + "\nProgramm muss neu gestartet werden um die neu erstellten Lösungen verwenden zu können!", 1);
                } else if (item.getName().startsWith("Solution")) {
                    try {
                        // A name such as "Solution3" reads solutions/Solution3.dat. Any failure is
                        // only printed and the current tab is kept.
                        FileReader fileReader = new FileReader("solutions/" + item.getName() + ".dat");
                        BufferedReader in = new BufferedReader(fileReader);
                        this.frame.editorPanel.loadSolution(in);
                        this.frame.editorPanel.showSolutionTab();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // Editing actions share one catch. A failure is printed and the user sees
                    // nothing.
                    try {
                        if ("NewEditorTab".equals(item.getName())) {
                            this.frame.editorPanel.addEditorTab();
                        } else if ("SelectAll".equals(item.getName())) {
                            this.frame.editorPanel.selectAll();
                        } else if ("CopyText".equals(item.getName())) {
                            this.frame.editorPanel.copy();
                        } else if ("CutText".equals(item.getName())) {
                            this.frame.editorPanel.cut();
                        } else if ("PasteText".equals(item.getName())) {
                            this.frame.editorPanel.paste();
                        } else if ("Undo".equals(item.getName())) {
                            this.frame.editorPanel.undo();
                        } else if ("Redo".equals(item.getName())) {
                            this.frame.editorPanel.redo();
                        } else if ("FindText".equals(item.getName())) {
                            this.frame.editorPanel.find();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }
}
