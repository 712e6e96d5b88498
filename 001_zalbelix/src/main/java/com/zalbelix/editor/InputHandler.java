package com.zalbelix.editor;

import java.awt.event.KeyAdapter;

/** SKELETON: to be written (issue "Editor"). */
public abstract class InputHandler extends KeyAdapter {
    public abstract void initialize();
}
