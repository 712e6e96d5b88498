package com.zalbelix.editor;

import com.zalbelix.IdeFrame;

import javax.swing.JPanel;

/** SKELETON: to be written (issue "Editor"). */
public final class CodeEditor extends JPanel implements Refreshable {
    private String text = "";
    private String filePath;
    public void setTextMode(TokenMarker marker) { }
    public void setKeywords(TokenMarker marker) { }
    public void setFrame(IdeFrame frame) { }
    public void initialize() { }
    public void refresh() { }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setEditorText(String text) { this.text = text; }
    public void setSource(String text) { }
    public void insertText(String text) { }
    public String getContent() { return text; }
    public int getCaretPosition() { return 0; }
    public int getSelectionStart() { return 0; }
    public void applySuggestion(String text) { }
    public int findMatch(String text, int from, boolean caseSensitive) { return -1; }
    public void updateSyntax() { }
    public void refreshHighlighting() { }
    public boolean isModified() { return false; }
    public void compile() { }
    public String getFilePath() { return filePath; }
    public void setFilePath(String path) { filePath = path; }
    public void undo() { }
    public void redo() { }
    public void cut() { }
    public void copy() { }
    public void paste() { }
    public void selectAll() { }
    public void indent() { }
    public void unindent() { }
}
