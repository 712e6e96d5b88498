package com.zalbelix;

import com.zalbelix.messages.TextElements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The language elements: one Declaration for each help text of the text elements, keyed by its
 * syntax. The order keeps each category's elements together, as the palette shows them.
 */
public final class Registry {
    /**
     * Built on the first call of getAll and never rebuilt, so every caller sees the same map.
     */
    private static Map<String, Declaration> declarations;

    private Registry() {
    }

    /**
     * Fills the map on the first call, with the help texts of the text elements IdeFrame.main has
     * chosen, and returns it unchanged afterwards.
     */
    public static Map<String, Declaration> getAll() {
        if (declarations == null) {
            // The texts are read only on the first call, so later changes to the chosen text
            // elements do not reach the map.
            TextElements te = IdeFrame.getTextElements();
            // LinkedHashMap keeps insertion order, so the entries come back grouped by category in
            // the order added below. A HashMap would mix the categories.
            Map<String, Declaration> all = new LinkedHashMap<String, Declaration>();
            // Category names are fixed strings, not taken from te, so they stay the same whatever
            // text elements are in use.
            String category = "Basis Elemente";
            add(all, category, "Class <ClassName>", te.getClassHelpText(), "Class <ClassName>\n\nEndClass");
            add(all, category, "Method main", te.getMainMethodHelpText(), "Method main\n\nEndMethod");
            add(all, category, "Print.print(<Text>,*)", te.getPrintHelpText(), null);
            add(all, category, "Print.println(<Text>,*)", te.getPrintlnHelpText(), null);
            add(all, category, "Integer <VariableName>", te.getIntegerVariableHelpText(), null);
            add(all, category, "String <VariableName>", te.getStringVariableHelpText(), null);
            add(all, category, "If <Condition>", te.getIfHelpText(), "If <Condition>\n\nEndIf");
            add(all, category, "Else", te.getElseHelpText(), null);
            add(all, category, "Console.promptUser(<Text>, <VariableName>)", te.getPromptUserHelpText(), null);
            add(all, category, "WhileLoop <Condition>", te.getWhileLoopHelpText(), "WhileLoop <Condition>\n\nEndWhileLoop");

            category = "Listen";
            add(all, category, "List <ListName>", te.getListDeclareHelpText(), null);
            add(all, category, "<ListName>.add(<Text>)", te.getListAddHelpText(), null);
            add(all, category, "<ListName>.remove(<Text>)", te.getListRemoveHelpText(), null);
            add(all, category, "<ListName>.getElementAt(<Number>, <StringVariableName>)", te.getListReadAtHelpText(), null);
            add(all, category, "<ListName>.getText(<StringVariableName>)", te.getListReadAllHelpText(), null);
            add(all, category, "<ListName>.getSize(<IntegerVariableName>)", te.getListSizeHelpText(), null);
            add(all, category, "<ListName>.sortAscending", te.getListSortAscHelpText(), null);
            add(all, category, "<ListName>.sortDescending", te.getListSortDescHelpText(), null);

            category = "Maps";
            add(all, category, "Map <MapName>", te.getMapDeclareHelpText(), null);
            add(all, category, "<MapName>.put(<Text>, <Text>)", te.getMapPutHelpText(), null);
            add(all, category, "<MapName>.remove(<Text>)", te.getMapRemoveHelpText(), null);
            add(all, category, "<MapName>.getValue(<Text>, <StringVariableName>)", te.getMapReadEntryHelpText(), null);
            // Lists and maps share method names such as getText, sortAscending and writeToDisk.
            // The <ListName> or <MapName> placeholder keeps their keys distinct.
            add(all, category, "<MapName>.getText(<StringVariableName>)", te.getMapReadAllHelpText(), null);
            add(all, category, "<MapName>.getSize(<IntegerVariableName>)", te.getMapSizeHelpText(), null);
            add(all, category, "<MapName>.getKeys(<ListName>)", te.getMapKeysHelpText(), null);
            add(all, category, "<MapName>.sortAscending", te.getMapSortAscHelpText(), null);
            add(all, category, "<MapName>.sortDescending", te.getMapSortDescHelpText(), null);

            category = "Speichern und Laden";
            add(all, category, "<ListName>.writeToDisk", te.getListSaveHelpText(), null);
            add(all, category, "<ListName>.readFromDisk", te.getListLoadHelpText(), null);
            add(all, category, "<MapName>.writeToDisk", te.getMapSaveHelpText(), null);
            add(all, category, "<MapName>.readFromDisk", te.getMapLoadHelpText(), null);
            // The field is set only after every entry is in. An exception part way leaves it null,
            // and the next call builds the map again.
            declarations = all;
        }
        return declarations;
    }

    /**
     * A one-line element pastes its syntax; a block element passes its example, the block with its
     * closing line.
     */
    private static void add(Map<String, Declaration> all, String category, String syntax, String help, String block) {
        Declaration declaration = new Declaration(syntax, help);
        declaration.setCategory(category);
        declaration.setExample(block == null ? syntax : block);
        // A repeated syntax would replace the earlier Declaration and keep the first one's
        // position in the order.
        all.put(syntax, declaration);
    }
}
