package com.zalbelix.editor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Segment;

/**
 * Maps keywords to token ids; a word that is no keyword gets the default id.
 */
public final class KeywordMap {

    private Map keywords = new HashMap();
    private byte defaultId;

    public KeywordMap(byte defaultId) {
        this.defaultId = defaultId;
    }

    public final void add(String keyword, byte id) {
        // A second add of the same keyword replaces its id.
        keywords.put(keyword, Byte.valueOf(id));
    }

    /**
     * The id of the word that stands in the segment from offset for length characters.
     */
    public final byte lookup(Segment text, int offset, int length) {
        // offset indexes text.array directly and is not added to text.offset. The match is exact
        // and case-sensitive.
        Byte id = (Byte) keywords.get(new String(text.array, offset, length));
        return id == null ? defaultId : id.byteValue();
    }
}
