package com.zalbelix.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The editor's key handler: a key pressed in the text that has a binding runs the bound action
 * with the text as the event's source, and goes no further.
 */
public abstract class InputHandler extends KeyAdapter {

    /**
     * Keys are KeyStroke values, which compare by key code, modifiers and press or release. A
     * stroke built with getKeyStroke(code, mask) is a press stroke, so it matches the key-pressed
     * event.
     */
    private Map bindings = new HashMap();

    /**
     * Binds the handler's keys.
     */
    public abstract void initialize();

    /**
     * Binds the key, for example KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK),
     * to the action. A later binding of the same key replaces the earlier one.
     */
    public final void addKeyBinding(KeyStroke key, ActionListener action) {
        bindings.put(key, action);
    }

    @Override
    public void keyPressed(KeyEvent event) {
        ActionListener action = (ActionListener) bindings.get(KeyStroke.getKeyStrokeForEvent(event));
        if (action != null) {
            // Consumed before the action runs, so the text component does not also handle the key.
            // Unbound keys pass on untouched.
            event.consume();
            action.actionPerformed(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED,
                    null));
        }
    }

    /**
     * The editor whose text is the event's source, or null when the source lies in no editor.
     */
    protected static CodeEditor getEditor(EventObject event) {
        // The source is cast to Component, so an event whose source is no component throws
        // ClassCastException.
        return (CodeEditor) SwingUtilities.getAncestorOfClass(CodeEditor.class,
                (Component) event.getSource());
    }
}
