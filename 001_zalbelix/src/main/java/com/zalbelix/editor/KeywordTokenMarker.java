package com.zalbelix.editor;

import javax.swing.text.Segment;

/** SKELETON: to be written (issue "Editor"). */
public class KeywordTokenMarker extends TokenMarker {

    public KeywordTokenMarker(boolean ignoreCase, KeywordMap keywords) {
    }

    protected byte markTokensImpl(byte token, Segment line) {
        addToken(line.count, (byte) 0);
        return token;
    }
}
