package com.zalbelix.runtime;

/**
 * Told by PaintTable when its paint colour changes.
 */
public interface PaintColorChangedEventListener {
    /**
     * Takes no arguments, so the new colour must be read back through getPaintColor.
     */
    public void paintColorChanged();
}
