package com.zalbelix.editor;

import javax.swing.text.Segment;

/**
 * Marks a line through a KeywordMap: each word that the map knows gets the map's id, a text in
 * double quotes id 3. Where the map knows "//", that marker and the rest of its line get the id
 * of "//". A word is a Java identifier, or a placeholder such as &lt;Text&gt; or &lt;Text&gt;,*
 * that the map holds as a whole. Nothing reaches past the end of a line, so every line ends in
 * state 0.
 */
public class KeywordTokenMarker extends TokenMarker {

    private KeywordMap keywords;
    /**
     * Start of the text not yet given a token.
     */
    private int lastOffset;

    /**
     * ignoreCase is not used: every marker passes false, and the map compares words exactly.
     */
    public KeywordTokenMarker(boolean ignoreCase, KeywordMap keywords) {
        this.keywords = keywords;
    }

    protected byte markTokensImpl(byte state, Segment line) {
        char[] array = line.array;
        int end = line.offset + line.count;
        // Reset per line: token lengths are measured from lastOffset, so it must start at the
        // line's first character.
        lastOffset = line.offset;
        int i = line.offset;
        while (i < end) {
            char c = array[i];
            if (c == '"') {
                // a text runs to its closing quote
                int j = i + 1;
                // A quote left open runs to the end of the line, and a // inside quotes stays
                // text. For example, in x "ab" y the text starts at 2 and the scan stops at the
                // quote at 5, so 2 to 6 gets id 3.
                while (j < end && array[j] != c) {
                    j++;
                }
                j = Math.min(j + 1, end);
                mark(i, j, (byte) 3);
                i = j;
            } else if (c == '/' && i + 1 < end && array[i + 1] == '/'
                    && keywords.lookup(line, i, 2) != 0) {
                mark(i, end, keywords.lookup(line, i, 2));
                i = end;
            } else if (Character.isJavaIdentifierStart(c)) {
                int j = i + 1;
                while (j < end && Character.isJavaIdentifierPart(array[j])) {
                    j++;
                }
                // Whole identifiers are looked up, so ElseIf is never split into Else and If. An
                // unknown word stays in the default run.
                byte id = keywords.lookup(line, i, j - i);
                if (id != 0) {
                    mark(i, j, id);
                }
                i = j;
            } else if (c == '<') {
                i = markPlaceholder(line, i, end);
            } else {
                i++;
            }
        }
        // Everything after the last marked token takes id 0. State 0 is returned whatever state
        // came in.
        addToken(end - lastOffset, (byte) 0);
        return 0;
    }

    /**
     * Marks "&lt;Name&gt;,*" or "&lt;Name&gt;" at i when the map holds it, and returns where
     * marking goes on.
     */
    private int markPlaceholder(Segment line, int i, int end) {
        int j = i + 1;
        while (j < end && Character.isJavaIdentifierPart(line.array[j])) {
            j++;
        }
        // There must be at least one identifier character and a > before the line ends. Otherwise
        // only the < is skipped, and the name is then scanned as an ordinary word.
        if (j == i + 1 || j == end || line.array[j] != '>') {
            return i + 1;
        }
        j++;
        // The ,* form is taken only when the map holds it. For example, <Text>,* at 0 gives one
        // 8-character token, while with <Text>,x only <Text> is looked up.
        if (j + 1 < end && line.array[j] == ',' && line.array[j + 1] == '*'
                && keywords.lookup(line, i, j + 2 - i) != 0) {
            j += 2;
        }
        byte id = keywords.lookup(line, i, j - i);
        if (id == 0) {
            return i + 1;
        }
        mark(i, j, id);
        return j;
    }

    /**
     * Gives the text before start the default id and the text from start to end the given id.
     */
    private void mark(int start, int end, byte id) {
        // start must not lie before lastOffset, because tokens are added strictly from left to
        // right.
        addToken(start - lastOffset, (byte) 0);
        addToken(end - start, id);
        lastOffset = end;
    }
}
