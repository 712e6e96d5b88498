/*
 * Carries the state that the checks of one validation pass share. This state is the original line
 * list, a working pending list, the symbol table built from the lines, the error messages that
 * checks append, and a current name and position that callers set. It also offers encode and
 * decode, which shift each character found in a fixed table by a key derived from the string's
 * trimmed length.
 */
package com.zalbelix.validation;

import com.zalbelix.model.SymbolTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the program lines under validation together with the lines still
 * pending and the collected error messages.
 */
public final class LineTransformer {

    private List input;
    private String name;
    private int position;

    private SymbolTable data;
    private List errors;

    /**
     * A separate list filled from the input, so adding or removing pending lines leaves the input
     * list unchanged.
     */
    private List pending;

    public LineTransformer(List input, SymbolTable data) {
        super();
        errors = new ArrayList();
        pending = new ArrayList();
        this.input = input;
        this.data = data;
        pending.addAll(input);
    }

    public final List getInput() {
        return input;
    }

    public final List getPending() {
        return pending;
    }

    public final List getErrors() {
        return errors;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final SymbolTable getData() {
        return data;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }

    public LineTransformer() {
    }

    /**
     * Characters outside the table pass through unchanged; characters inside it move forward by
     * the key, wrapping past the end of the table. The key lies between 7 and 19: a trimmed length
     * of 3 gives 7 + 15 % 13 = 9.
     */
    public static String encode(String source) {

        char[] result = new char[source.length()];
        for (int i = 0; i < source.length(); i++) {
            char element = source.charAt(i);
            if (VALID_CHARS.indexOf(element) < 0) {
                result[i] = element;
            } else {
                int trimmedLength = source.trim().length();
                int key = (7 + (trimmedLength * 5) % 13);
                if (VALID_CHARS.indexOf(element) + key >= VALID_CHARS.length()) {
                    result[i] = VALID_CHARS.charAt(VALID_CHARS.indexOf(element) - VALID_CHARS.length() + key);
                } else {
                    result[i] = VALID_CHARS.charAt(VALID_CHARS.indexOf(element) + key);
                }
            }
        }
        return String.valueOf(result);
    }

    private static final String VALID_CHARS = "*+/-8#!()Dhi4GHqrstIJKLM6N2OPQRST9UVWXYZ.abcd&?e3jkABClmnopuvwEFfgxyz1570";

    /**
     * Reverses encode by shifting back by the same key. Every table character is above the space,
     * and other characters are kept, so encoding never changes the trimmed length and both methods
     * compute the same key.
     */
    public static String decode(String source) {
        char[] result = new char[source.length()];
        for (int i = 0; i < source.length(); i++) {
            char element = source.charAt(i);
            if (VALID_CHARS.indexOf(element) < 0) {
                result[i] = element;
            } else {
                int trimmedLength = source.trim().length();
                int key = (7 + (trimmedLength * 5) % 13);
                // Wraps below the start of the table: with key 9, index 4 maps back to the table
                // length minus 5.
                if (VALID_CHARS.indexOf(element) - key < 0) {
                    result[i] = VALID_CHARS.charAt(VALID_CHARS.length() - (key - VALID_CHARS.indexOf(element)));
                } else {
                    result[i] = VALID_CHARS.charAt(VALID_CHARS.indexOf(element) - key);
                }
            }
        }
        return String.valueOf(result);
    }
}
