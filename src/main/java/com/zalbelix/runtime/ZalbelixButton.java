package com.zalbelix.runtime;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Die Klasse Button
 */
public class ZalbelixButton implements ZalbelixGraphicalComponent {
    private String caption = "Button";
    private ZalbelixActionListener actionListener;

    /**
     * Setzt die Beschriftung des Button.
     * 
     * @param caption die Beschriftung
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Setzt einen Action Listener der aufgerufen wird wenn der Button geklickt
     * wird.
     * 
     * @param listener der ActionListener
     */
    public void setActionListener(ZalbelixActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Liefert die Swing Komponente Komponente die dieser Button repräsentiert.
     * 
     * @return the component
     */
    public Component getComponent() {
        final JButton button = new JButton(caption);
        button.addActionListener(new ZalbelixActionEventListener());
        return button;
    }

    /**
     * Bridges the Swing ActionEvent to the listener field, which is read at click time, so a
     * listener set after getComponent still takes effect.
     */
    private final class ZalbelixActionEventListener implements ActionListener {
        public ZalbelixActionEventListener() {     
        }
        public void actionPerformed(ActionEvent ae) {
            // Exceptions thrown by the listener are printed and swallowed so a failing callback
            // never propagates into the Swing event thread.
            try {
                if (actionListener != null) {
                    actionListener.actionPerformed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
