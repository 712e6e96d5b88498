/*
 * Builds and runs the IDE's main window. main checks the two arguments, sets the static text
 * elements and locale, creates the working directories and then builds the frame on the Swing
 * event thread. The constructor reads saved editor settings, builds the menu bar and toolbar,
 * restores window position and size, and installs a close handler that stores the settings and
 * exits. Toolbar buttons call the static controller or the EditorTabs directly, while every menu
 * item goes through one MenuActionListener that dispatches on the item's component name. The
 * static textElements must be set before the constructor runs, because every label is read from
 * it, and the controller exists only once the constructor has finished.
 */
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
 * Implements IdeView and Refreshable; refresh() here saves the current editor's file. The same
 * instance is handed to Controller.create, to EditorTabs and to setTabCloseHandler, so those
 * objects call back into it.
 */
public class IdeFrame extends JFrame implements IdeView, Refreshable {
    /**
     * Only runButton and stopButton are read again outside the constructor, in setControlsEnabled,
     * where run is set to the given state and stop to its opposite.
     */
    private JButton newButton;
    private JButton checkButton;
    private JButton runButton;
    private JButton languageElementsButton;
    private JButton helpButton;
    private JButton indentButton;
    private JButton stopButton;
    private JButton formatButton;
    /**
     * Holds the editor tabs together with the console, program and solution tabs; nearly every
     * edit, save and load action in this class delegates to it.
     */
    private EditorTabs editorPanel;
    /**
     * Vertical box holding the menu row and the button row; setTreeEnabled walks it to enable or
     * disable everything it contains in one pass.
     */
    private JComponent toolbarBox;
    /**
     * Static and null until Controller.create runs at the end of the constructor; button handlers,
     * the menu listener and getController all read it through the class.
     */
    static Controller controller = null;
    /**
     * Second program argument, stored by main and handed out by getIdeClasspath.
     */
    private static String ideClasspath = null;
    static File documentationFile = new File("doc/Zalbelix.html");
    /**
     * Set in main only for the DE argument; the constructor, readLines and showError all read
     * labels and messages from it.
     */
    private static TextElements textElements;

    /**
     * Order matters here: settings are deserialized before anything reads location or size, and
     * the frame is made visible before the close listener and the controller exist.
     */
    public IdeFrame() {
        new FileChooserHelper();
        // Must run before getCustomSettings is read further down for location and size.
        TextAreaCustomSettings.deserialize();
        this.toolbarBox = Box.createVerticalBox();
        this.toolbarBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel menuPanel = new JPanel();
        // Horizontal layout so the menu bar sits in a single row above the button row.
        menuPanel.setLayout(new BoxLayout(menuPanel, BoxLayout.X_AXIS));
        menuPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JMenuBar menuBar = new JMenuBar();
        menuBar.setFont(UiConstants.menuFont);
        // One listener serves every menu item and chooses its action by the item's name, so each
        // setName string below must match a string tested in MenuActionListener.
        MenuActionListener menuActionListener = new MenuActionListener();
        String fileLabel = textElements.getFileMenuLabel();
        JMenu fileMenu = new JMenu(fileLabel);
        fileMenu.setFont(UiConstants.menuFont);
        menuBar.add(fileMenu);
        JMenuItem newEditorTab = new LanguageMenuItem(textElements.getNewEditorLabel());
        newEditorTab.addActionListener(menuActionListener);
        newEditorTab.setName("NewEditorTab");
        fileMenu.add(newEditorTab);
        fileMenu.addSeparator();
        JMenuItem openFile = new LanguageMenuItem(textElements.getOpenLabel());
        openFile.addActionListener(menuActionListener);
        openFile.setName("OpenFile");
        fileMenu.add(openFile);
        JMenuItem fileItem = new LanguageMenuItem(textElements.getSaveLabel());
        fileItem.addActionListener(menuActionListener);
        fileItem.setName("SaveFile");
        fileMenu.add(fileItem);
        fileItem = new LanguageMenuItem(textElements.getSaveAsLabel());
        fileItem.addActionListener(menuActionListener);
        fileItem.setName("SaveFileAs");
        fileMenu.add(fileItem);
        fileMenu.addSeparator();
        fileItem = new LanguageMenuItem(textElements.getShowFilesLabel());
        fileItem.setFont(UiConstants.menuFont);
        fileItem.addActionListener(menuActionListener);
        fileItem.setName("ShowFilesBrowser");
        fileMenu.add(fileItem);
        fileItem = new LanguageMenuItem(textElements.getShowLanguageElementsLabel());
        fileItem.setFont(UiConstants.menuFont);
        fileItem.addActionListener(menuActionListener);
        fileItem.setName("ShowLanguageElementsPopup");
        fileMenu.add(fileItem);
        fileMenu.addSeparator();
        fileItem = new LanguageMenuItem(textElements.getExitLabel());
        fileItem.addActionListener(menuActionListener);
        fileItem.setName("ExitProgram");
        fileMenu.add(fileItem);
        String editMenuLabel = textElements.getEditMenuLabel();
        JMenu editMenu = new JMenu(editMenuLabel);
        editMenu.setFont(UiConstants.menuFont);
        menuBar.add(editMenu);
        JMenuItem editItem = new LanguageMenuItem(textElements.getUndoMenuItem());
        editItem.addActionListener(menuActionListener);
        editItem.setName("Undo");
        editMenu.add(editItem);
        editItem = new LanguageMenuItem(textElements.getRedoMenuItem());
        editItem.addActionListener(menuActionListener);
        editItem.setName("Redo");
        editMenu.add(editItem);
        editMenu.addSeparator();
        editItem = new LanguageMenuItem(textElements.getSelectAllMenuItem());
        editItem.addActionListener(menuActionListener);
        editItem.setName("SelectAll");
        editMenu.add(editItem);
        editItem = new LanguageMenuItem(textElements.getCopyMenuItem());
        editItem.addActionListener(menuActionListener);
        editItem.setName("CopyText");
        editMenu.add(editItem);
        editItem = new LanguageMenuItem(textElements.getPasteMenuItem());
        editItem.addActionListener(menuActionListener);
        editItem.setName("PasteText");
        editMenu.add(editItem);
        editItem = new LanguageMenuItem(textElements.getCutMenuItem());
        editItem.addActionListener(menuActionListener);
        editItem.setName("CutText");
        editMenu.add(editItem);
        editMenu.addSeparator();
        editItem = new LanguageMenuItem(textElements.getFindMenuItem());
        editItem.addActionListener(menuActionListener);
        editItem.setName("FindText");
        editMenu.add(editItem);
        String settingsLabel = textElements.getSettingsLabel();
        JMenu settingsMenu = new JMenu(settingsLabel);
        settingsMenu.setFont(UiConstants.menuFont);
        menuBar.add(settingsMenu);
        JMenuItem settingsItem = new LanguageMenuItem(textElements.getSetPasswordLabel());
        settingsItem.addActionListener(menuActionListener);
        settingsItem.setName("SetPassword");
        // SetPassword and UnlockSolution both start disabled, so their listener branches run only
        // after something enables these items.
        settingsItem.setEnabled(false);
        settingsMenu.add(settingsItem);
        settingsItem = new LanguageMenuItem(textElements.getReleaseSolutionsLabel());
        settingsItem.addActionListener(menuActionListener);
        settingsItem.setName("UnlockSolution");
        settingsItem.setEnabled(false);
        settingsMenu.add(settingsItem);
        settingsItem = new LanguageMenuItem(textElements.getRegenerateSolutionsLabel());
        settingsItem.addActionListener(menuActionListener);
        settingsItem.setName("CreateSolutionsNew");
        settingsMenu.add(settingsItem);
        settingsMenu.addSeparator();
        settingsItem = new LanguageMenuItem(textElements.getEditorSettingsLabel());
        settingsItem.addActionListener(menuActionListener);
        settingsItem.setName("EditorSettings");
        settingsMenu.add(settingsItem);
        String solutionsLabel = textElements.getSolutionsLabel();
        // The shared listener is handed to LanguageMenu; items whose names start with "Solution"
        // reach the listener's branch that reads solutions/<name>.dat.
        LanguageMenu solutionsMenu = new LanguageMenu(solutionsLabel, menuActionListener);
        solutionsMenu.setFont(UiConstants.menuFont);
        menuBar.add(solutionsMenu);
        String helpLabel = textElements.getHelpLabel();
        JMenu helpMenu = new JMenu(helpLabel);
        helpMenu.setFont(UiConstants.menuFont);
        menuBar.add(helpMenu);
        JMenuItem helpItem = new LanguageMenuItem(textElements.getDocumentationLabel());
        helpItem.addActionListener(menuActionListener);
        helpItem.setName("OpenDocumentation");
        helpMenu.add(helpItem);
        helpItem = new LanguageMenuItem(textElements.getSupportLabel());
        helpItem.addActionListener(menuActionListener);
        helpItem.setName("ShowContactSupportDialog");
        helpMenu.add(helpItem);
        helpItem = new LanguageMenuItem(textElements.getInfoLabel());
        helpItem.addActionListener(menuActionListener);
        helpItem.setName("ShowAbout");
        helpMenu.add(helpItem);
        menuBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        menuPanel.add(menuBar);
        // Logo button; it opens SupportDialog with only the frame, the same constructor the
        // ShowAbout item uses.
        JButton iconButton = new JButton();
        iconButton.setFont(UiConstants.labelFont);
        // Maximum and preferred size are both set, so the horizontal box never stretches this
        // button beyond 25x25.
        iconButton.setMaximumSize(new Dimension(25, 25));
        iconButton.setPreferredSize(new Dimension(25, 25));
        // Scales the logo image to a 24-pixel icon so it fits the 25x25 button.
        Image scaledLogo = UiConstants.logoImage.getScaledInstance(24, 24, -1);
        iconButton.setIcon(new ImageIcon(scaledLogo));
        iconButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Any exception from building or showing the dialog is reported through
                    // showError instead of leaving the listener.
                    new SupportDialog((JFrame) IdeFrame.this).setVisible(true);
                } catch (Exception exception) {
                    IdeFrame.this.showError(exception);
                }

            }
        });
        iconButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.newButton = new JButton(textElements.getNewLabel());
        this.newButton.setToolTipText("Shortcut: Alt+N");
        this.newButton.setFont(UiConstants.labelFont);
        // Toolbar buttons share a fixed 125x25 size; setting the maximum as well keeps BoxLayout
        // from widening them when the window grows.
        this.newButton.setMaximumSize(new Dimension(125, 25));
        this.newButton.setPreferredSize(new Dimension(125, 25));
        this.newButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Errors from creating a new program are shown in a dialog through showError.
                    IdeFrame.controller.newProgram();
                } catch (Exception exception) {
                    IdeFrame.this.showError(exception);
                }

            }
        });
        this.newButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.checkButton = new JButton(textElements.getCheckLabel());
        this.checkButton.setToolTipText("Shortcut: Alt+C");
        this.checkButton.setFont(UiConstants.labelFont);
        this.checkButton.setMaximumSize(new Dimension(125, 25));
        this.checkButton.setPreferredSize(new Dimension(125, 25));
        this.checkButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // Unlike the new, run and format handlers, this call has no catch, so anything it
                // throws leaves the listener.
                IdeFrame.controller.check();
            }
        });
        this.checkButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.runButton = new JButton(textElements.getRunLabel());
        this.runButton.setToolTipText("Shortcut: Alt+R");
        this.runButton.setFont(UiConstants.labelFont);
        this.runButton.setMaximumSize(new Dimension(125, 25));
        this.runButton.setPreferredSize(new Dimension(125, 25));
        this.runButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Only ZalbelixException is caught and shown; any other exception from run
                    // leaves the listener.
                    IdeFrame.controller.run();
                } catch (ZalbelixException exception) {
                    IdeFrame.this.showError(exception);
                }

            }
        });
        this.runButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.formatButton = new JButton(textElements.getFormatLabel());
        this.formatButton.setToolTipText("Shortcut: Alt+F");
        this.formatButton.setFont(UiConstants.labelFont);
        this.formatButton.setMaximumSize(new Dimension(125, 25));
        this.formatButton.setPreferredSize(new Dimension(125, 25));
        this.formatButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Errors from formatting are shown in a dialog through showError.
                    IdeFrame.controller.format();
                } catch (Exception exception) {
                    IdeFrame.this.showError(exception);
                }

            }
        });
        this.formatButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.languageElementsButton = new JButton(textElements.getLanguageElementsLabel());
        this.languageElementsButton.setFont(UiConstants.labelFont);
        this.languageElementsButton.setMaximumSize(new Dimension(143, 25));
        this.languageElementsButton.setPreferredSize(new Dimension(143, 25));
        this.languageElementsButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                IdeFrame.controller.showLanguageElements();
            }
        });
        this.indentButton = new JButton(textElements.getReplaceLabel());
        this.indentButton.setToolTipText("Shortcut: Strg+T");
        this.indentButton.setFont(UiConstants.labelFont);
        this.indentButton.setMaximumSize(new Dimension(125, 25));
        this.indentButton.setPreferredSize(new Dimension(125, 25));
        this.indentButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // Indents the current editor and then refreshes it, in that order.
                IdeFrame.this.editorPanel.indent();
                IdeFrame.this.editorPanel.refreshCurrentEditor();
            }
        });
        this.indentButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.helpButton = new JButton(textElements.getOpenCourseLabel());
        this.helpButton.setFont(UiConstants.labelFont);
        this.helpButton.setMaximumSize(new Dimension(125, 25));
        this.helpButton.setPreferredSize(new Dimension(125, 25));
        this.helpButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                BrowserLauncher.openInBrowser("file://" + IdeFrame.documentationFile.getAbsolutePath());
            }
        });
        this.helpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.stopButton = new JButton(textElements.getCancelLabel());
        this.stopButton.setMaximumSize(new Dimension(125, 25));
        this.stopButton.setPreferredSize(new Dimension(125, 25));
        this.stopButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // The controller decides what stopping means; this handler only forwards the
                // click.
                IdeFrame.controller.stop();
            }
        });
        // Together with the horizontal glue before it, this keeps the stop button at the right end
        // of the row.
        this.stopButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // Starts disabled. setControlsEnabled toggles it opposite to the run button.
        this.stopButton.setEnabled(false);
        // Row order is logo, new, then format, check and run, then indent and help; 2-pixel struts
        // separate buttons in a group and 20-pixel struts separate the groups.
        JComponent box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(2));
        box.add(iconButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(this.newButton);
        box.add(Box.createHorizontalStrut(20));
        box.add(this.formatButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(this.checkButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(this.runButton);
        box.add(Box.createHorizontalStrut(20));
        box.add(this.indentButton);
        box.add(Box.createHorizontalStrut(2));
        box.add(this.helpButton);
        // The glue takes up all spare width, so widening the window moves only the stop button and
        // its trailing strut.
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(2));
        box.add(this.stopButton);
        box.add(Box.createHorizontalStrut(5));
        // Adds 10 pixels of empty space above and below the button row.
        box.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        box.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The menu row goes first and the button row second; both lie inside the tree that
        // setTreeEnabled walks.
        this.toolbarBox.add(menuPanel);
        this.toolbarBox.add(box);
        // The variable is reused for the outer panel: toolbar in the north, editor tabs in the
        // center taking the remaining space.
        box = new JPanel();
        box.setLayout(new BorderLayout());
        box.add(this.toolbarBox, BorderLayout.NORTH);
        // The frame is passed in so the tabs can reach it as their view.
        this.editorPanel = new EditorTabs(this);
        box.add(this.editorPanel.getTabsComponent(), BorderLayout.CENTER);
        this.getContentPane().add(box);
        this.setTitle("Zalbelix IDE");
        // The window closes only when the window listener below calls System.exit.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // A saved location from an earlier session wins; otherwise the default location is used.
        if (TextAreaCustomSettings.getCustomSettings().locationOnScreen != null) {
            this.setLocation(TextAreaCustomSettings.getCustomSettings().locationOnScreen);
        } else {
            this.setLocation(TextAreaCustomSettings.getDefaults().locationOnScreen);
        }

        // A saved size is used as is; only the default size is clipped to the screen.
        if (TextAreaCustomSettings.getCustomSettings().screenSize != null) {
            this.setSize(TextAreaCustomSettings.getCustomSettings().screenSize);
        } else {
            // Clipping reduces width or height but never moves the window. Example: screen width
            // 1366, default x 100, default width 1400 gives 100 + 1400 = 1500 > 1366, so width
            // becomes 1366 - 100 = 1266.
            Dimension screenSize = this.getToolkit().getScreenSize();
            Dimension defaultSize = TextAreaCustomSettings.getDefaults().screenSize;
            Point defaultLocation = TextAreaCustomSettings.getDefaults().locationOnScreen;
            int width = defaultSize.width;
            int height = defaultSize.height;
            // keep the default window inside the visible screen
            if (defaultLocation.getX() + width > screenSize.width) {
                // intValue drops any fractional part of the coordinate before subtracting.
                width = screenSize.width - new Double(defaultLocation.getX()).intValue();
            }

            // Diagnostic output to standard out only; it does not affect the computed size.
            System.out.println("Double height " + defaultLocation.getX());
            System.out.println("Double width " + defaultLocation.getY());
            if (defaultLocation.getY() + height > screenSize.height) {
                height = screenSize.height - new Double(defaultLocation.getY()).intValue();
            }

            Dimension size = new Dimension(width, height);
            this.setSize(size);
        }

        // Window icon uses the alternate logo image, not the one scaled for the toolbar.
        this.setIconImage(UiConstants.logoImageAlt);
        // Shown here, before the close listener is added and before the controller is created at
        // the end of the constructor.
        this.setVisible(true);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                int choice;
                // First asks about the current editor; -1 means it was unmodified, or that its
                // dialog was closed, and only then is any-editor modification checked through
                // confirmDiscardChanges.
                if ((choice = IdeFrame.this.confirmUnsavedChanges()) == -1) {
                    choice = IdeFrame.this.confirmDiscardChanges();
                }

                // Only cancel (2) keeps the window open. Example: current editor modified, user
                // answers No (1); the discard check is skipped, 1 is not 2, so settings are saved
                // and the program exits.
                if (choice != JOptionPane.CANCEL_OPTION) {
                    TextAreaCustomSettings.getCustomSettings().locationOnScreen = IdeFrame.this.getLocation();
                    TextAreaCustomSettings.getCustomSettings().screenSize = IdeFrame.this.getSize();
                    // Unlike the Exit menu item, closing the window also stores the editor divider
                    // position.
                    TextAreaCustomSettings.getCustomSettings().defaultEditorDividerLocation = IdeFrame.this.editorPanel.getDividerLocation();
                    // Settings are written before System.exit, since nothing runs after the exit
                    // call.
                    TextAreaCustomSettings.serialize();
                    System.exit(0);
                }

            }
        });
        // Created last, so every handler that reads the static controller finds it set once the
        // constructor has returned.
        controller = Controller.create(this);
        // Routes tab closing to handleTabClose on this frame.
        this.editorPanel.setTabCloseHandler(this);
        // Refreshes the first editor once the controller exists.
        this.editorPanel.refreshCurrentEditor();
    }

    /**
     * Expects exactly two arguments: a country code (DE, US or UK) and the classpath that
     * user programs are compiled against. Anything else throws the usage error.
     */
    public static void main(String[] args) {
        // Any other argument count or country code falls to the usage exception at the end.
        if (args.length == 2 && ("DE".equals(args[0]) || "US".equals(args[0]) || "UK".equals(args[0]))) {
            ideClasspath = args[1];
            // Only DE assigns textElements; UK and US set the locale and then throw, so only DE
            // reaches the licence check.
            if ("DE".equals(args[0])) {
                textElements = new GermanMessages();
                Locale.setDefault(Locale.GERMANY);
            } else if ("UK".equals(args[0])) {
                Locale.setDefault(Locale.UK);
                throw new RuntimeException("No English Language Text Elements defined yet.");
            } else if ("US".equals(args[0])) {
                Locale.setDefault(Locale.US);
                throw new RuntimeException("No English Language Text Elements defined yet.");
            }

            // A failed check shows the message in an error dialog (type 0 is
            // JOptionPane.ERROR_MESSAGE) and then throws with the same text, so no frame is built.
            if (!TextElementsValidator.checkLicence(textElements)) {
                JOptionPane.showMessageDialog(null, textElements.getInvalidLicenseMessage(), "Zalbelix Message", 0);
                throw new RuntimeException(textElements.getInvalidLicenseMessage());
            } else {
                // Directories are relative to the working directory; mkdirs returns false when the
                // directory already exists or cannot be made, and the message is printed in either
                // case.
                File dataDir = new File("data");
                boolean created = dataDir.mkdirs();
                if (!created) {
                    System.out.println("Work directories have been created previously : " + dataDir.getAbsolutePath());
                }

                File systemDir = new File("system");
                created = systemDir.mkdirs();
                if (!created) {
                    System.out.println("System directory has been created previously : " + systemDir.getAbsolutePath());
                }

                File solutionsDir = new File("solutions");
                created = solutionsDir.mkdirs();
                if (!created) {
                    System.out.println("Solutions directory has been created previously : " + solutionsDir.getAbsolutePath());
                }

                File imagesDir = new File("images");
                created = imagesDir.mkdirs();
                if (!created) {
                    System.out.println("Image directory has been created previously : " + imagesDir.getAbsolutePath());
                }

                // The frame is built on the event dispatch thread; main returns right after
                // queuing it.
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
     * Asks the controller for the class name in the current text; a class "Ampel" gives
     * "workspace/ampel/Ampel", no class name gives null. The result is the suggested path for the
     * save chooser.
     */
    private String getWorkspacePath() {
        String className;
        return (className = controller.getClassName(editorPanel.getCurrentText())) != null ? "workspace/" + className.toLowerCase() + "/" + className : null;
    }

    /**
     * Blank or null names are ignored. After writing, the current editor is marked as saved. A
     * write error is shown, and false tells the callers that nothing was saved.
     */
    private boolean saveToFile(String fileName) {
        try {
            // A blank name such as "   " trims to "" and falls through to return true without
            // writing anything.
            if (fileName != null && !"".equals(fileName.trim())) {
                // FileWriter replaces any existing content; try-with-resources closes it even when
                // write throws.
                try (FileWriter fwriter = new FileWriter(fileName)) {
                    fwriter.write(this.editorPanel.getCurrentText());
                    fwriter.flush();
                }
                // Reached only after the writer closed without an exception, so the editor is
                // marked saved only for a finished write.
                this.editorPanel.markCurrentSaved();
            }
        } catch (IOException exception) {
            this.showError(exception);
            return false;
        }
        return true;
    }

    /**
     * Recurses only into Box, JPanel and JMenuBar; every other component is switched directly. A
     * JMenu is therefore disabled as a whole without visiting its items, and struts and glue are
     * just set like buttons.
     */
    private void setTreeEnabled(Component comp, boolean enabled) {
        if (!(comp instanceof Box) && !(comp instanceof JPanel) && !(comp instanceof JMenuBar)) {
            comp.setEnabled(enabled);
        } else {
            Component[] children;
            int count = (children = ((Container) comp).getComponents()).length;

            // Walks the toolbar as toolbarBox, then the menu panel, the menu bar and each menu,
            // then the button row and each button.
            for (int i = 0; i < count; ++i) {
                Component component = children[i];
                this.setTreeEnabled(component, enabled);
            }
        }

    }

    /**
     * Every message uses the same title; messageType is one of the JOptionPane message constants.
     */
    public final void showMessage(String message, int messageType) {
        JOptionPane.showMessageDialog(this, message, "Zalbelix Message", messageType);
    }

    // true enables the controls again, false disables them and shows the wait cursor
    public final void setControlsEnabled(final boolean enabled) {
        // Queued on the event thread, so it may be called from any thread; the change takes effect
        // after this method returns.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                // The tree pass sets run and stop as well, so the two lines after it must follow
                // to override stop with the opposite state. Example: false disables the toolbar,
                // then enables stop and shows the wait cursor.
                IdeFrame.this.setTreeEnabled(IdeFrame.this.toolbarBox, enabled);
                IdeFrame.this.runButton.setEnabled(enabled);
                IdeFrame.this.stopButton.setEnabled(!enabled);
                if (enabled) {
                    IdeFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else {
                    IdeFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }

            }
        });
    }

    @SneakyThrows
    public static List readLines(String file) {
        // Each entry is one line without its line terminator; an empty file gives an empty list.
        List fileText = new ArrayList<>();

        // Both readers are closed when the block exits, whether it returns or throws.
        try (FileReader fileReader = new FileReader(file); BufferedReader reader = new BufferedReader(fileReader)) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                fileText.add(line);
            }
            return fileText;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            // The file name is appended to the localized message, so the user sees which file
            // failed.
            throw new ZalbelixException(textElements.getFileNotFoundMessage() + file, exception);
        } catch (IOException exception) {
            exception.printStackTrace();
            throw new ZalbelixException(textElements.getFileReadErrorMessage() + file, exception);
        }
    }

    /**
     * Inserts at the caret of the current editor, not at its end.
     */
    public final void insertEditorText(String text) {
        this.editorPanel.insertAtCaret(text);
    }

    public final String getEditorText() {
        return this.editorPanel.getCurrentText();
    }

    public final void setEditorText(String text) {
        this.editorPanel.setCurrentText(text);
    }

    /**
     * Replaces the program text with the given lines through EditorTabs.setProgramText.
     */
    public final void setEditorLines(List lines) {
        this.editorPanel.setProgramText(lines);
    }

    /**
     * The console is cleared first, then brought to the front.
     */
    public final void resetConsole() {
        this.editorPanel.clearConsole();
        this.editorPanel.showConsole();
    }

    /**
     * Clears the text first and refreshes after, so the refresh shows the emptied editor.
     */
    public final void refreshEditor() {
        this.editorPanel.clearText();
        this.editorPanel.refreshCurrentEditor();
    }

    public static TextElements getTextElements() {
        return textElements;
    }

    /**
     * Looks at every editor, not only the current one. Returns -1 when none is modified, otherwise
     * the dialog result: 0 for OK, 2 for cancel, -1 when the dialog is closed.
     */
    public final int confirmDiscardChanges() {
        int choice = -1;
        if (this.editorPanel.hasModifiedEditor()) {
            choice = JOptionPane.showConfirmDialog(this, "Es sind nicht gespeicherte Änderungen vorhanden. Fenster trotzdem schliessen?", "Nicht gespeicherte Änderungen", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        }

        return choice;
    }

    /**
     * Looks only at the current editor; when it is modified, the save question in
     * askSaveBeforeClose decides the result, otherwise -1.
     */
    public final int confirmUnsavedChanges() {
        int choice = -1;
        if (this.editorPanel.isCurrentModified()) {
            choice = this.askSaveBeforeClose();
        }

        return choice;
    }

    /**
     * Yes opens the save chooser. Cancelling the chooser or a failed save turns the answer into 2,
     * so callers treat it like cancel and keep the window or tab open. The return values are 0
     * yes, 1 no, 2 cancel and -1 closed.
     */
    private int askSaveBeforeClose() {
        // The two-argument showConfirmDialog offers yes, no and cancel.
        int choice = JOptionPane.showConfirmDialog(this, "Änderungen gehen verloren. Möchtest Du vorher speichern ?");
        System.out.println("Choosen " + choice);
        if (choice == JOptionPane.YES_OPTION) {
            String path;
            // A null path from the chooser or a false from saveToFile both turn the answer into
            // cancel.
            if ((path = FileChooserHelper.chooseSaveFile(this, this.getWorkspacePath())) == null || !this.saveToFile(path)) {
                choice = JOptionPane.CANCEL_OPTION;
            }
        }

        return choice;
    }

    /**
     * Font changes go through EditorTabs, which applies them to its editors.
     */
    public final void setEditorFont(Font font) {
        this.editorPanel.setFont(font);
    }

    public final Font getEditorFont() {
        return this.editorPanel.getFont();
    }

    /**
     * Anything but cancel (yes with a successful save, no, or a closed dialog) clears and
     * refreshes the current editor and then closes tab tabIndex.
     */
    public final void handleTabClose(EditorTabs tabs, int tabIndex) {
        if (this.askSaveBeforeClose() != JOptionPane.CANCEL_OPTION) {
            this.refreshEditor();
            tabs.closeTab(tabIndex);
        }

    }

    /**
     * Repaints only the tab strip through EditorTabs.
     */
    public final void repaintTabs() {
        this.editorPanel.repaintTabs();
    }

    public static Controller getController() {
        return controller;
    }

    public final void showProgramTab() {
        this.editorPanel.showProgramTab();
    }

    public static String getIdeClasspath() {
        return ideClasspath;
    }

    /**
     * An editor without a path gets the save chooser and keeps the chosen path for later saves;
     * one with a path is written there again. The notification appears only after a successful
     * write.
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
     * Refreshable hook; here refreshing means saving the current file.
     */
    public final void refresh() {
        this.saveFile();
    }

    /**
     * The stack trace goes to standard error before the dialog; a null exception message appears
     * as the text "null".
     */
    private void showError(Exception exception) {
        exception.printStackTrace();
        // The message text is appended to the localized error label.
        this.showMessage(textElements.getErrorLabel() + exception.getMessage(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Checks names in a fixed sequence; a name matching none of the branches does nothing.
     */
    public final class MenuActionListener implements ActionListener {
        public final void actionPerformed(ActionEvent actionEvent) {
            // The cast holds because this listener is only added to menu items.
            JMenuItem item = (JMenuItem) actionEvent.getSource();
            if ("OpenFile".equals(item.getName())) {
                JFileChooser jfc = new JFileChooser();
                // Only files ending in ".mal" are listed, starting in the workspace directory.
                jfc.setFileFilter(new ExtensionFileFilter("Zalbelix Programm Dateien", "mal"));
                jfc.setCurrentDirectory(new File("workspace"));
                int returnVal = jfc.showOpenDialog(IdeFrame.this);
                // Cancel or an error returns without touching the editor.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    System.out.println("You chose to open this file: " + jfc.getSelectedFile().getName());
                } else {
                    return;
                }

                // Taken only after approval, so getSelectedFile is set here.
                String path = jfc.getSelectedFile().getAbsolutePath();

                try {
                    FileReader fileReader = new FileReader(path);
                    BufferedReader in = new BufferedReader(fileReader);
                    // Loads the file into the editor and then stores its path, so a later Save
                    // writes back to the opened file.
                    IdeFrame.this.editorPanel.loadEditorText(in);
                    IdeFrame.this.editorPanel.setFilePath(path);
                } catch (IOException exception) {
                    // A read failure is printed only; no dialog is shown and the editor path is
                    // left unchanged.
                    exception.printStackTrace();
                }
            } else if ("SaveFile".equals(item.getName())) {
                // Same path as the Refreshable refresh: reuse the known path or ask for one.
                IdeFrame.this.saveFile();
            } else if ("SaveFileAs".equals(item.getName())) {
                String path;
                // Always opens the chooser, even when the editor already has a path, and switches
                // the editor to the new path only after a successful write.
                if ((path = FileChooserHelper.chooseSaveFile(IdeFrame.this, IdeFrame.this.getWorkspacePath())) != null && IdeFrame.this.saveToFile(path)) {
                    IdeFrame.this.editorPanel.setFilePath(path);
                    new NotificationDialog(IdeFrame.this, "Datei gespeichert");
                }
            } else if ("ShowLanguageElementsPopup".equals(item.getName())) {
                // Same action as the language elements toolbar button.
                IdeFrame.controller.showLanguageElements();
            } else if ("ShowFilesBrowser".equals(item.getName())) {
                (new SupportDialog(IdeFrame.this, IdeFrame.this.editorPanel.getFont())).setVisible(true);
            } else if ("ExitProgram".equals(item.getName())) {
                // Unlike window closing, Exit stores only location and size, not the divider
                // position, and asks nothing about unsaved changes.
                TextAreaCustomSettings.getCustomSettings().locationOnScreen = IdeFrame.this.getLocation();
                TextAreaCustomSettings.getCustomSettings().screenSize = IdeFrame.this.getSize();
                TextAreaCustomSettings.serialize();
                System.exit(0);
            } else if (!"SetPassword".equals(item.getName())) {
                // "SetPassword" has no action
                if ("OpenDocumentation".equals(item.getName())) {
                    BrowserLauncher.openInBrowser("file://" + IdeFrame.documentationFile.getAbsolutePath());
                } else if ("ShowAbout".equals(item.getName())) {
                    (new SupportDialog((JFrame) IdeFrame.this)).setVisible(true);
                } else if ("ShowContactSupportDialog".equals(item.getName())) {
                    (new SupportDialog(IdeFrame.this, IdeFrame.this.editorPanel)).setVisible(true);
                } else if ("UnlockSolution".equals(item.getName())) {
                    // Passes the frame to BrowserLauncher; this item starts disabled.
                    new BrowserLauncher(IdeFrame.this);
                } else if ("EditorSettings".equals(item.getName())) {
                    (new EditorSettingsDialog(IdeFrame.this)).setVisible(true);
                } else if ("CreateSolutionsNew".equals(item.getName())) {
                    // Exports from doc/solutions into solutions and reports how many files were
                    // written; the loaded solutions change only after a restart, as the message
                    // says.
                    int numberOfExportedDatFile = DatExporter.exportFiles("doc/solutions", "solutions");
                    IdeFrame.this.showMessage("Lösungen neu erstellt. Anzahl " + numberOfExportedDatFile + "\nProgramm muss neu gestartet werden um die neu erstellten Lösungen verwenden zu können!", JOptionPane.INFORMATION_MESSAGE);
                } else if (item.getName().startsWith("Solution")) {
                    try {
                        FileReader fileReader = new FileReader("solutions/" + item.getName() + ".dat");
                        BufferedReader in = new BufferedReader(fileReader);
                        IdeFrame.this.editorPanel.loadSolution(in);
                        IdeFrame.this.editorPanel.showSolutionTab();
                    } catch (Exception exception) {
                        // Any failure, including a missing .dat file, is printed only and the
                        // solution tab is not shown.
                        exception.printStackTrace();
                    }
                } else {
                    // Remaining edit actions go straight to EditorTabs; their exceptions are
                    // printed and not shown to the user.
                    try {
                        if ("NewEditorTab".equals(item.getName())) {
                            IdeFrame.this.editorPanel.addEditorTab();
                        } else if ("SelectAll".equals(item.getName())) {
                            IdeFrame.this.editorPanel.selectAll();
                        } else if ("CopyText".equals(item.getName())) {
                            IdeFrame.this.editorPanel.copy();
                        } else if ("CutText".equals(item.getName())) {
                            IdeFrame.this.editorPanel.cut();
                        } else if ("PasteText".equals(item.getName())) {
                            IdeFrame.this.editorPanel.paste();
                        } else if ("Undo".equals(item.getName())) {
                            IdeFrame.this.editorPanel.undo();
                        } else if ("Redo".equals(item.getName())) {
                            IdeFrame.this.editorPanel.redo();
                        } else if ("FindText".equals(item.getName())) {
                            IdeFrame.this.editorPanel.find();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }
}
