/*
 * Builds and manages a tabbed editing area made of a fixed editor tab, a Java program view, a
 * console, and tabs added at runtime for a solution and for further editors. Each editable tab is
 * an EditorSplit, an editor beside a support panel, and each split registers itself in the editors
 * list while it is built. findDefaultTab and getCurrentEditor search that list, so the default
 * split created in the constructor must exist before most public methods are called. Commands such
 * as undo, cut and find go to whichever editor getCurrentEditor picks from the selected tab.
 * Closing goes through onTabClicked, which can hand modified tabs to an external handler.
 */
package com.zalbelix.tabs;

import com.zalbelix.ConsoleView;
import com.zalbelix.IdeFrame;
import com.zalbelix.UiConstants;
import com.zalbelix.validation.LineTransformer;
import com.zalbelix.dialogs.FindDialog;
import com.zalbelix.dialogs.SupportDialog;
import com.zalbelix.editor.CodeEditor;
import com.zalbelix.editor.LanguageTokenMarker;
import com.zalbelix.editor.JavaTextMode;
import com.zalbelix.editor.TextAreaCustomSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class EditorTabs {

    // Fixed tab positions; tabs from SOLUTION_TABS_START on are added at runtime
    private static final int EDITOR_TAB = 0;
    private static final int PROGRAM_TAB = 1;
    private static final int CONSOLE_TAB = 2;
    /**
     * Index of the solution tab when it exists; getCurrentEditor, showProgramTab and setFilePath
     * treat an EditorSplit at this index or later as an independent editor.
     */
    private static final int SOLUTION_TABS_START = 3;

    private TabPane tabs;

    private CodeEditor programEditor;
    private CodeEditor solutionEditor;

    private JTextArea console;
    private ConsoleView consoleModel;

    /**
     * Stays null until setTabCloseHandler is called, and while it is null onTabClicked closes the
     * clicked tab even when its editor is modified.
     */
    private IdeView tabCloseHandler = null;

    /**
     * Every EditorSplit adds itself here in its constructor, the default one included, and
     * closeTab removes entries again. The solution editor is a bare CodeEditor and is never added.
     */
    private List editors = new ArrayList();

    private IdeFrame frame;
    
    public EditorTabs( final IdeFrame aFrame ) {
        
        frame = aFrame;
        
        tabs = new TabPane();

        tabs.setFont(UiConstants.DEFAULT_FONT);
        tabs.addTabClickListener( new TabClickListener() {
            public void tabClicked(int clickedIndex) {
                onTabClicked(clickedIndex);
            }
        });
        // Refreshes the editor of a split each time that split becomes the selected tab; the
        // program view, console and solution tab are left alone.
        tabs.addChangeListener( new ChangeListener() {
            public void stateChanged( ChangeEvent e ) {
                if ((e.getSource() instanceof TabPane)) {
                    TabPane source = (TabPane) e.getSource();
                    Component component = source.getSelectedComponent();
                    if ((null != component)
                            && (component instanceof EditorTabs.EditorSplit)) {
                        EditorTabs.EditorSplit split = (EditorTabs.EditorSplit) component;
                        split.editor.refresh();
                    }
                }
            }
        });
        
        // The first split is flagged as the default: findDefaultTab returns it, and
        // getCurrentEditor falls back to it for the fixed tabs.
        EditorSplit editorSplit = new EditorSplit(createEditor());
        editorSplit.defaultTab = true;
        
        tabs.insertTab("Editor", null, editorSplit, null, EDITOR_TAB );
        
        programEditor = new CodeEditor();
        programEditor.setTextMode(new JavaTextMode());
        programEditor.setBackground(new Color(0xC6E2FF));
        programEditor.initialize();
        
        tabs.insertTab("Java Programmtext", null, programEditor, null, PROGRAM_TAB );
        
        consoleModel = new ConsoleView();
        
        JScrollPane pane = new JScrollPane();
        console = (JTextArea) consoleModel.getComponent();
        
        pane.getViewport().add(console);
        tabs.insertTab("Konsole", null, pane, null, CONSOLE_TAB );

        tabs.setVisible(true);
        // A click on the tab pane while the editor tab is selected refreshes the editor that
        // getCurrentEditor picks, which at that index is the default one.
        tabs.addMouseListener( new MouseAdapter() {
            public void mouseClicked( MouseEvent e) {
                
                if (tabs.getSelectedIndex() == EDITOR_TAB ) {
                    EditorTabs.this.refreshCurrentEditor();
                }
            }
        });
    }

    private CodeEditor createEditor() {
        CodeEditor editor = new CodeEditor();
        
        editor.setKeywords(new LanguageTokenMarker());
        editor.setBackground(Color.WHITE);
        editor.setFrame(frame);
        
        return editor;
    }

    /**
     * Only an EditorSplit at SOLUTION_TABS_START or beyond counts as its own editor. For the
     * program view, the console or the solution tab (a bare CodeEditor), the default split's
     * editor is returned, so commands issued there act on the first tab.
     */
    private CodeEditor getCurrentEditor() {
        
        CodeEditor editor = null;
        
        Component selectedComp = tabs.getComponentAt( tabs.getSelectedIndex() );
        
        if ((tabs.getSelectedIndex() >= SOLUTION_TABS_START) && (selectedComp instanceof EditorSplit)) {
            editor = ((EditorSplit)selectedComp).editor;
        } else {
            editor = findDefaultTab().editor;
        }
        
        return editor;
    }
    
    /**
     * Returns the first registered split flagged as default, or null if none is flagged; callers
     * such as getFont and getDividerLocation use the result without a null check.
     */
    private EditorSplit findDefaultTab() {
        EditorSplit defaultSplit = null;
        for( Iterator it = editors.iterator(); it.hasNext();) {
            EditorSplit split = (EditorSplit)it.next();
            if (split.defaultTab) {
                defaultSplit = split;
                break;
            }
        }
        return defaultSplit;
    }
    
    public Component getTabsComponent() {
        return this.tabs;
    }

    public void setTabCloseHandler(IdeView tabCloseHandler) {
        this.tabCloseHandler = tabCloseHandler;
    }

    public String getCurrentText() {
        return getCurrentEditor().getText();
    }

    public void repaintTabs() {
        this.tabs.repaint();
    }

    /**
     * Each line is followed by a newline, so ["a", "b"] becomes "a\nb\n"; the syntax is updated
     * before the highlighting is refreshed.
     */
    public void setProgramText( List lines ) {
        StringBuilder b = new StringBuilder();
        for( Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
            String line = (String) iterator.next();
            b.append(line+"\n");
        }
        programEditor.setText(b.toString());
        programEditor.updateSyntax();
        programEditor.refreshHighlighting(); 
    }
    
    /**
     * The new split has already added itself to editors when the title is built. With only the
     * default editor registered, the first added tab is therefore titled "Editor 2". The tab goes
     * at the old tab count, the end, and is then selected.
     */
    public void addEditorTab() {
        int size = this.tabs.getTabCount();
        CodeEditor editor = createEditor();
        EditorSplit editorSplit = new EditorSplit(editor);
        this.tabs.addStyledTab("Editor "+(this.editors.size()), editorSplit, size);

        new EditorLogger();

        this.tabs.setSelectedIndex(size);
        this.tabs.grabFocus();
    }

    /**
     * Clears the editor getCurrentEditor picks, the program view and the console together.
     */
    public void clearText() {
        getCurrentEditor().setText("");
        programEditor.setText("");
        console.setText("");
    }

    public boolean isCurrentModified() {
        return getCurrentEditor().isModified();
    }

    /**
     * Only EditorSplit tabs are checked, so the program view and the solution tab never count as
     * modified; the loop stops at the first modified editor.
     */
    public boolean hasModifiedEditor() {
        boolean modified = false;
        Component[] comps = this.tabs.getComponents();

        for (int i = 0; i < comps.length; i++) {
            if ((comps[i] instanceof EditorSplit)) {
                EditorSplit split = (EditorSplit) comps[i];
                if( split.editor.isModified() ) {
                    modified = true;
                    break;
                }
            }
        }
        return modified;
    }

    public void markCurrentSaved() {
        getCurrentEditor().markSaved();
    }

    public void clearConsole() {
        console.setText("");
    }

    /**
     * A modified split is handed to tabCloseHandler, which decides what happens next. In every
     * other case the tab is closed, and clearText runs first unless the clicked index is
     * SOLUTION_TABS_START. clearText acts on the editor getCurrentEditor picks, not necessarily
     * the clicked one.
     */
    public void onTabClicked( int clickedIndex ) {
        Component component = this.tabs.getComponentAt(clickedIndex);
        
        if( component != null && (component instanceof EditorSplit)) {
            EditorSplit split = (EditorSplit) component;
            if (this.tabCloseHandler != null) {
                if (split.editor.isModified()) {
                    this.tabCloseHandler.handleTabClose(this, clickedIndex );
                    return;
                }
            }
        }
        
        if (clickedIndex != SOLUTION_TABS_START ) {
            clearText();
        }
        closeTab(clickedIndex);
    }

    /**
     * Index SOLUTION_TABS_START always drops the solutionEditor reference, so the next
     * loadSolution builds a new tab. The component leaves editors and the pane only when
     * TabPane.isClosable allows that index.
     */
    public void closeTab( int index ) {
        if (SOLUTION_TABS_START == index) {
            this.solutionEditor = null;
        }

        if (TabPane.isClosable(index)) {
            this.editors.remove(this.tabs.getComponentAt(index));
            this.tabs.removeTabAt(index);
        }
    }

    public void showConsole() {
        this.tabs.setSelectedIndex(CONSOLE_TAB);
        this.tabs.repaint();
        console.requestFocus();
    }

    public void showSolutionTab() {
        this.tabs.setSelectedIndex(SOLUTION_TABS_START);
        this.tabs.repaint();
        console.requestFocus();
    }

    /**
     * Leaves the selection alone when an added editor split is showing, and otherwise switches
     * back to the fixed editor tab.
     */
    public void showProgramTab() {
        Component selectedComp = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
        if ((this.tabs.getSelectedIndex() >= SOLUTION_TABS_START) && ((selectedComp instanceof EditorSplit))) return;
        this.tabs.setSelectedIndex(EDITOR_TAB);
        this.tabs.repaint();
        console.requestFocus();
    }

    public void setCurrentText(String text) {
        getCurrentEditor().setEditorText(text);
    }

    /**
     * Reads until readLine returns null and appends a newline after every line, so a last line
     * without one gains one; the reader is not closed here.
     */
    public void loadEditorText(BufferedReader br) throws IOException {
        StringBuilder builder = new StringBuilder();
        String line = br.readLine();
        while( line != null ) {
            builder.append(line+"\n");
            line = br.readLine();
        }

        getCurrentEditor().setText(builder.toString());
        getCurrentEditor().updateSyntax();
        getCurrentEditor().refreshHighlighting();
    }

    private static final Color SOLUTION_BACKGROUND_COLOR = new Color(0xe0eeee);
    /**
     * The solution tab is built on the first call only, at SOLUTION_TABS_START, with the default
     * editor's font; later calls reuse it and only replace its text. Every line read passes
     * through LineTransformer.decode before it is appended.
     */
    public void loadSolution(BufferedReader br) throws IOException {
        if (this.solutionEditor == null) {
            this.solutionEditor  = createEditor();
            this.solutionEditor.initialize();
            
            this.solutionEditor.setFont( findDefaultTab().editor.getFont());
            this.tabs.addStyledTab("Lösung", this.solutionEditor, SOLUTION_TABS_START );
        }

        StringBuilder builder = new StringBuilder();
        String line = br.readLine();
        while( line != null ) {
            line = LineTransformer.decode(line);
            builder.append(line+"\n");

            line = br.readLine();
        }
        this.solutionEditor.setText(builder.toString());
        this.solutionEditor.setBackground(SOLUTION_BACKGROUND_COLOR);
        this.solutionEditor.updateSyntax();
        this.solutionEditor.refreshHighlighting();
    }

    public void insertAtCaret(String text) {
        getCurrentEditor().insertAtCaret(text);
    }

    public void refreshCurrentEditor() {
        getCurrentEditor().refresh();
    }

    public void setFont(Font font) {
        
        Component[] comps = this.tabs.getComponents();
        
        for (int i = 0; i < comps.length; i++) {
            // Every tab component gets the font, and the editor inside each split is set
            // explicitly as well.
            comps[i].setFont(font);
            if (comps[i] instanceof EditorSplit) {
                ((EditorSplit) comps[i]).editor.setFont(font);
            }
        }
    }

    public Font getFont() {
        return findDefaultTab().editor.getFont();
    }

    public void setFilePath(String filePath ) {
        if (getCurrentEditor() != null) {
            getCurrentEditor().setFilePath(filePath);
            
            String name = null;
            
            // A name is taken only when the path contains "/" and its last "." comes after its
            // last "/"; "src/Main.java" gives "Main", while a bare "Main.java" gives no title
            // change.
            if ((filePath.lastIndexOf("/") >= 0) && (filePath.lastIndexOf(".") > filePath.lastIndexOf("/"))) {
                name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            }
            
            // Only an added editor split gets its own title; for every other selection the title
            // of tab 0, the default editor, is the one changed.
            if (name != null) {
                int selIndex = 0;
                Component selectedComp = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
                if ((this.tabs.getSelectedIndex() >= SOLUTION_TABS_START) && ((selectedComp instanceof EditorSplit))) {
                    selIndex = this.tabs.getSelectedIndex();
                }
                this.tabs.setTitleAt(selIndex, name);
                this.tabs.repaint();
            }
        }
    }
    
    public String getCurrentFilePath() {
        String filePath = null;
        
        if (getCurrentEditor() != null) {
            filePath = getCurrentEditor().getFilePath();
        }
        return filePath;
    }
    
    /**
     * Reports only the default split's divider, boxed as an Integer.
     */
    public Integer getDividerLocation() {
        return new Integer(findDefaultTab().getDividerLocation());
    }

    /**
     * Puts the current editor's text first, then the text of each other registered split whose
     * editor and text are non-null. Each block has a heading line and ends with a blank line.
     */
    public String getAllText() {
        StringBuilder b = new StringBuilder();
        
        b.append("Current Editor Text:\n");
        b.append(getCurrentEditor().getText());
        b.append("\n\n");
        
        for (Iterator it = editors.iterator(); it.hasNext();) {
            EditorSplit split = (EditorSplit) it.next();
            if (split != null
                    && !split.editor.equals(getCurrentEditor())) {
                if( split.editor == null ) continue;
                else if( split.editor.getText() == null ) continue;
                else {
                    b.append("Another Editor Text:\n");
                    b.append(split.editor.getText());
                    b.append("\n\n");
                }
            }
        }
        
        return b.toString();
    }
    
    public void undo() {
        getCurrentEditor().undo();
    }

    public void redo() {
        getCurrentEditor().redo();
    }

    public void cut() {
        getCurrentEditor().cut();
    }

    public void copy() {
        getCurrentEditor().copy();
    }

    public void paste() {
        getCurrentEditor().paste();
    }

    public void selectAll() {
        getCurrentEditor().selectAll();
    }

    public void find() {
        new FindDialog(frame, getCurrentEditor()).setVisible(true);
    }

    public void indent() {
        getCurrentEditor().indent();
    }

    public void unindent() {
        getCurrentEditor().unindent();
    }
    
    /**
     * Pairs a CodeEditor on the left with the content pane of a new SupportDialog on the right,
     * and a resize weight of 0.5 shares extra width equally between them. Registering in editors
     * at the end of the constructor is what makes the split visible to findDefaultTab, getAllText
     * and closeTab.
     */
    final class EditorSplit extends  JSplitPane {

        CodeEditor editor;
        boolean defaultTab = false;

        EditorSplit( CodeEditor editor ) {
            this.editor = editor;
            setOneTouchExpandable( true );
            editor.setSize(new Dimension( 600, 700 ));
            editor.setMinimumSize(new Dimension( 450, 700 ));
            setLeftComponent(editor);

            SupportDialog supportPanel = new SupportDialog(frame);

            Component comp = supportPanel.getContentPane();

            // The panel keeps its own maximum height, and its width is held between 100 and 600
            // pixels.
            int height = comp.getMaximumSize().height;

            comp.setMinimumSize(new Dimension( 100, height ));
            comp.setPreferredSize(new Dimension( 600, height ));
            comp.setMaximumSize(new Dimension( 600, height ));

            comp.setSize(new Dimension( 600, height ));

            setRightComponent(comp);
            setResizeWeight(0.5D);

            // A divider location stored in the custom settings replaces the split's default when
            // it is non-null.
            if (TextAreaCustomSettings.getCustomSettings().defaultEditorDividerLocation != null) {
                setDividerLocation(TextAreaCustomSettings.getCustomSettings().defaultEditorDividerLocation
                        .intValue());
            }
            validate();
            editors.add(this);
        }
    }
}
