package com.zalbelix.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.text.PlainDocument;

/**
 * The editor's document. It keeps the line states of its TokenMarker in step with its lines: lines
 * added by an edit are inserted into the marker and lines taken away are removed from it, before
 * the views hear of the change.
 */
public final class TextDocument extends PlainDocument {

    private TokenMarker tokenMarker;

    public final TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    /**
     * The marker is given one line state for each line the document holds now, so a marker must
     * be fresh when it is set.
     */
    public final void setTokenMarker(TokenMarker marker) {
        tokenMarker = marker;
        if (marker != null) {
            // An empty document still holds one line element, so this count is at least 1.
            marker.insertLines(0, getDefaultRootElement().getElementCount());
        }
    }

    @Override
    protected void fireInsertUpdate(DocumentEvent event) {
        DocumentEvent.ElementChange change = event.getChange(getDefaultRootElement());
        // change is null when the edit stays inside one line; then the line count is unchanged.
        if (tokenMarker != null && change != null) {
            // Example: splitting one line at index 4 replaces 1 child with 2, so 1 line is
            // inserted at index 5.
            tokenMarker.insertLines(change.getIndex() + 1,
                    change.getChildrenAdded().length - change.getChildrenRemoved().length);
        }
        super.fireInsertUpdate(event);
    }

    @Override
    protected void fireRemoveUpdate(DocumentEvent event) {
        DocumentEvent.ElementChange change = event.getChange(getDefaultRootElement());
        if (tokenMarker != null && change != null) {
            tokenMarker.removeLines(change.getIndex() + 1,
                    change.getChildrenRemoved().length - change.getChildrenAdded().length);
        }
        super.fireRemoveUpdate(event);
    }
}
