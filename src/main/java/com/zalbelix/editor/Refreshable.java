/*
 * Declares one no-argument refresh method for implementers to supply.
 */
package com.zalbelix.editor;

public interface Refreshable {

    public void refresh();
}
