package com.zalbelix.editor;

import com.zalbelix.IdeFrame;
import com.zalbelix.ZalbelixException;
import com.zalbelix.dialogs.FindDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * The editor's key handler with the shortcuts the IDE names on its buttons and menus.
 */
public final class DefaultInputHandler extends InputHandler {

    /**
     * Strg+Z undo, Strg+Y redo, Strg+F find, Strg+T Ersetzen (indents the selected lines or the
     * caret's line), and the toolbar's Alt+N Neu, Alt+C Prüfen, Alt+R Ausführen, Alt+F Formatieren,
     * which run the Controller as the buttons do; while a program runs they do nothing, as the
     * disabled buttons.
     */
    public final void initialize() {
        // Each binding is looked up together with its modifiers, so Ctrl+F here and Alt+F further
        // down are distinct keys. Binding the same key with the same mask twice keeps only the
        // later action.
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                getEditor(event).undo();
            }
        });
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                getEditor(event).redo();
            }
        });
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // A new find dialog is opened on every press, owned by the frame of the editor
                // whose text got the key.
                CodeEditor editor = getEditor(event);
                new FindDialog(editor.getFrame(), editor).setVisible(true);
            }
        });
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // as the Ersetzen button: indent, then refresh the editor
                CodeEditor editor = getEditor(event);
                editor.indent();
                editor.refresh();
            }
        });
        // isRunning is asked on every press, so these keys follow the running state without being
        // enabled or disabled themselves.
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                if (!IdeFrame.getController().isRunning()) {
                    IdeFrame.getController().newProgram();
                }
            }
        });
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                if (!IdeFrame.getController().isRunning()) {
                    IdeFrame.getController().check();
                }
            }
        });
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // A ZalbelixException from the run is caught here rather than leaving the key
                // handler, and its message goes to the editor's frame.
                try {
                    if (!IdeFrame.getController().isRunning()) {
                        IdeFrame.getController().run();
                    }
                } catch (ZalbelixException exception) {
                    // as the Ausführen button: the error label followed by the message
                    getEditor(event).getFrame().showMessage(IdeFrame.getTextElements().getErrorLabel() + exception.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        // Alt+F formats, while Ctrl+F above opens the find dialog.
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.ALT_DOWN_MASK), new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                if (!IdeFrame.getController().isRunning()) {
                    IdeFrame.getController().format();
                }
            }
        });
    }
}
