package com.zalbelix.cache;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class NotificationDialog {

    public NotificationDialog(Component parent, String message) {
        this.parent = parent;  // Set parent Component for the dialog
        // Overrides the 2000 initializer, which runs before this body, so the dialog lives 1200
        // ms.
        delayMillis = 1200;
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                dialog = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, null, null).createDialog(parent, "Zalbelix Info");
                dialog.setVisible(true);  // Pop up the dialog on AWT thread
            }
        });
        // The show task is queued on the event thread before this timer starts, so the dismissal
        // is normally queued behind it.
        new Thread(new DismissTask()).start();
    }
    private Component parent;
    private int delayMillis = 2000;  // Live length of dialog in milliseconds
    private JDialog dialog;

    private final class DismissTask implements Runnable {

        DismissTask() {
        }

        public final void run() {
            try {
                Thread.sleep(delayMillis);  // Wait for delayMillis milliseconds
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the dialog is still dismissed.
                e.printStackTrace();
            }
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {  // When the delay is over:
                    if (dialog != null) {  // and if the dialog is shown yet
                        dialog.setVisible(false);  // dismiss it.
                        dialog.dispose();
                    }
                }
            });
        }
    }
}
