package com.zalbelix.editor;

/** SKELETON: to be written (issue "Editor"). */
public final class JavaTextMode extends KeywordTokenMarker {
    public JavaTextMode() {
        super(false, new KeywordMap((byte) 0));
    }
}
