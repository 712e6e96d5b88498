package com.zalbelix.editor;

/**
 * Syntax highlighter for the generated Java program: a keyword marker with Java's keywords (id 6),
 * its primitive types and String (id 7), its literal words (id 4) and the line comment (id 1).
 */
public final class JavaTextMode extends KeywordTokenMarker {
    /**
     * Built on first use by getKeywords and shared by every instance.
     */
    private static KeywordMap keywords;

    public JavaTextMode() {
        super(false, getKeywords());
    }

    private static KeywordMap getKeywords() {
        if (keywords == null) {
            // Default id 0 is what the marker reads as no keyword, so no entry may use 0.
            keywords = new KeywordMap((byte) 0);
            String[] words = {"abstract", "assert", "break", "case", "catch", "class", "const",
                "continue", "default", "do", "else", "enum", "extends", "final", "finally", "for",
                "goto", "if", "implements", "import", "instanceof", "interface", "native", "new",
                "package", "private", "protected", "public", "return", "static", "strictfp",
                "switch", "synchronized", "throw", "throws", "transient", "try", "volatile",
                "while"};
            for (int i = 0; i < words.length; i++) {
                keywords.add(words[i], (byte) 6);
            }
            String[] types = {"boolean", "byte", "char", "double", "float", "int", "long",
                "short", "void", "String"};
            for (int i = 0; i < types.length; i++) {
                // String is listed with the types, so it gets 7 and not 6.
                keywords.add(types[i], (byte) 7);
            }
            String[] literals = {"true", "false", "null", "this", "super"};
            for (int i = 0; i < literals.length; i++) {
                keywords.add(literals[i], (byte) 4);
            }
            // The marker treats // as a comment only when the map gives it a nonzero id. Without
            // this entry, comments would stay unmarked.
            keywords.add("//", (byte) 1);
        }
        return keywords;
    }
}
