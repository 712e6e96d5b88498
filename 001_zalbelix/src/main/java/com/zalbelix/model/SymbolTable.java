package com.zalbelix.model;

import java.util.ArrayList;
import java.util.List;

/** SKELETON: to be written (issue "translator"). */
public final class SymbolTable {
    public SymbolTable() { }
    public SymbolTable(List lines) { }
    public List getClasses() { return new ArrayList(); }
    public List getMethods() { return new ArrayList(); }
    public String render() { return ""; }
    public void parse(String content, int caretPosition) { }
    public String getDeclaredType(String variable) { return null; }
    public List getSignatures(String type) { return null; }
}
