/*
 * One node of a token list: a length, an id and a link to the next node, reused by TokenMarker.
 */
package com.zalbelix.editor;

public final class Token {
    public int length;
    public byte id;
    public Token next;

    public Token(int length, byte id) {
        this.length = length;
        this.id = id;
    }

    @Override
    public final String toString() {
        return "[id=" + id
                + ",length=" + length + "]";
    }
}
