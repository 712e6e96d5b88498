package com.zalbelix.editor;

/** SKELETON: to be written (issue "Editor"). */
public final class DefaultInputHandler extends InputHandler {
    public final void initialize() {
    }
}
