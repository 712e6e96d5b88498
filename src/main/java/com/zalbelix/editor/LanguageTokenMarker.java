/*
 * Sets up a keyword-driven token marker for the editor's language by handing KeywordTokenMarker a
 * word map. The map holds language words such as Class, If and Return, names such as String and
 * Frame, method names such as println and paintCell, the line-comment marker, and angle-bracket
 * placeholders. Each group of words is stored under its own id. The map is built on the first
 * construction, kept in a static field and passed to every later instance, so all markers share
 * one map object.
 */
package com.zalbelix.editor;

public final class LanguageTokenMarker extends KeywordTokenMarker {
    /**
     * Null until the first constructor call fills it through getKeywords; after that, every
     * instance reads the same map.
     */
    private static KeywordMap keywords;

    public LanguageTokenMarker() {
        // getKeywords gives each new marker the same map object, not a freshly built one.
        super(false, getKeywords());
    }

    /**
     * The map is built only when the field is still null; later calls skip the block and return
     * the stored map as it is.
     */
    private static KeywordMap getKeywords() {
        // keywords cache
        if (keywords == null) {
            keywords = new KeywordMap((byte) 0);
            // Words are grouped by id: this block uses 6, the next 7, then 8, then 1 for the
            // comment marker and 10 for the placeholders.
            keywords.add("Class", (byte) 6);
            keywords.add("EndClass", (byte) 6);
            keywords.add("extends", (byte) 6);
            keywords.add("implements", (byte) 6);
            keywords.add("Method", (byte) 6);
            keywords.add("EndMethod", (byte) 6);
            keywords.add("New", (byte) 6);
            keywords.add("If", (byte) 6);
            keywords.add("EndIf", (byte) 6);
            keywords.add("Else", (byte) 6);
            keywords.add("ElseIf", (byte) 6);
            keywords.add("WhileLoop", (byte) 6);
            keywords.add("EndWhileLoop", (byte) 6);
            keywords.add("Return", (byte) 6);

            keywords.add("String", (byte) 7);
            keywords.add("Integer", (byte) 7);
            // Capitalized Print is added in this id-7 group, while lowercase print is added under
            // 8, so the two spellings are separate entries.
            keywords.add("Print", (byte) 7);
            keywords.add("Random", (byte) 7);
            keywords.add("List", (byte) 7);
            keywords.add("Date", (byte) 7);
            keywords.add("File", (byte) 7);
            keywords.add("Map", (byte) 7);
            keywords.add("Thread", (byte) 7);
            keywords.add("Console", (byte) 7);
            keywords.add("Paint", (byte) 7);
            keywords.add("Color", (byte) 7);
            keywords.add("Button", (byte) 7);
            keywords.add("Frame", (byte) 7);
            keywords.add("Image", (byte) 7);
            keywords.add("GifCreator", (byte) 7);

            // Method names, including every signature name that
            // TokenMarker.LineState.addDefinitions registers except actionPerformed, plus others
            // such as println, sortAscending and promptUser that are not registered there.
            keywords.add("println", (byte) 8);
            keywords.add("print", (byte) 8);
            keywords.add("getText", (byte) 8);
            keywords.add("writeToDisk", (byte) 8);
            keywords.add("readFromDisk", (byte) 8);
            keywords.add("add", (byte) 8);
            keywords.add("put", (byte) 8);
            keywords.add("remove", (byte) 8);
            keywords.add("getElementAt", (byte) 8);
            keywords.add("getValue", (byte) 8);
            keywords.add("getSize", (byte) 8);
            keywords.add("getKeys", (byte) 8);
            keywords.add("today", (byte) 8);
            keywords.add("writeListToDisk", (byte) 8);
            keywords.add("readListFromDisk", (byte) 8);
            keywords.add("writeMapToDisk", (byte) 8);
            keywords.add("readMapFromDisk", (byte) 8);
            keywords.add("sortAscending", (byte) 8);
            keywords.add("sortDescending", (byte) 8);
            keywords.add("getRandomNumber", (byte) 8);
            keywords.add("rollYear", (byte) 8);
            keywords.add("rollMonth", (byte) 8);
            keywords.add("rollDay", (byte) 8);
            keywords.add("sleep", (byte) 8);
            keywords.add("promptUser", (byte) 8);
            keywords.add("setGridSize", (byte) 8);
            keywords.add("paintCell", (byte) 8);
            keywords.add("captureImage", (byte) 8);
            keywords.add("setImage", (byte) 8);
            keywords.add("setPaintColor", (byte) 8);
            keywords.add("moveAllCellsColorRight", (byte) 8);
            keywords.add("moveAllCellsColorLeft", (byte) 8);
            keywords.add("moveAllCellsColorDown", (byte) 8);
            keywords.add("moveAllCellsColorUp", (byte) 8);
            keywords.add("replaceColor", (byte) 8);
            keywords.add("capturePaintColor", (byte) 8);
            keywords.add("setCaption", (byte) 8);
            keywords.add("setActionListener", (byte) 8);
            keywords.add("addComponent", (byte) 8);
            keywords.add("addPaintComponent", (byte) 8);
            keywords.add("setTitle", (byte) 8);
            keywords.add("show", (byte) 8);
            keywords.add("setRed", (byte) 8);
            keywords.add("setGreen", (byte) 8);
            keywords.add("setBlue", (byte) 8);
            keywords.add("readImageFromDisk", (byte) 8);
            keywords.add("writeImageToDisk", (byte) 8);
            keywords.add("addImage", (byte) 8);
            keywords.add("setDelay", (byte) 8);
            keywords.add("captureGif", (byte) 8);
            keywords.add("removeAllImages", (byte) 8);

            // The line-comment marker is added as a word of its own, with id 1.
            keywords.add("//", (byte) 1);

            // Placeholders are added as whole strings, brackets included.
            keywords.add("<ClassName>", (byte) 10);
            keywords.add("<MethodName>", (byte) 10);
            keywords.add("<Condition>", (byte) 10);
            keywords.add("<Text>", (byte) 10);
            // This entry and the <Argument>,* entry keep the trailing comma and asterisk in the
            // key, next to their plain forms.
            keywords.add("<Text>,*", (byte) 10);
            keywords.add("<VariableName>", (byte) 10);
            keywords.add("<StringVariableName>", (byte) 10);
            keywords.add("<IntegerVariableName>", (byte) 10);
            keywords.add("<Index>", (byte) 10);
            keywords.add("<Number>", (byte) 10);
            keywords.add("<ListName>", (byte) 10);
            keywords.add("<MapName>", (byte) 10);
            keywords.add("<Argument>,*", (byte) 10);
            keywords.add("<Argument>", (byte) 10);
            keywords.add("<ButtonName>", (byte) 10);
            keywords.add("<ActionListenerName>", (byte) 10);
            keywords.add("<FrameName>", (byte) 10);
            keywords.add("<ImageName>", (byte) 10);
            keywords.add("<PaintName>", (byte) 10);
            keywords.add("<GifCreatorName>", (byte) 10);
            keywords.add("<GraphicalComponentName>", (byte) 10);
            keywords.add("<ColorName>", (byte) 10);
        }
        return keywords;
    }
}
