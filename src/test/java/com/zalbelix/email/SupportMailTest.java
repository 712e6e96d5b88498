/*
 * Checks the support mail path against the in-process GreenMail SMTP server registered as an
 * extension on its test port. Each test first calls pointAt, which writes the SMTP host and port
 * into JVM-wide system properties, and only then sends. One test sends through
 * JMailUtility.sendMail and checks sender, recipient and body on the server. Another points at a
 * port nobody listens on and expects a RuntimeException. The dialog test drives the IDE's Swing
 * support dialog with a wrong activation code and checks that no mail reaches the server.
 */
package com.zalbelix.email;

import static com.zalbelix.IdeTestSupport.clickLater;
import static com.zalbelix.IdeTestSupport.find;
import static com.zalbelix.IdeTestSupport.onEdt;
import static com.zalbelix.IdeTestSupport.press;
import static com.zalbelix.IdeTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.zalbelix.IdeFrame;
import com.zalbelix.IdeTestSupport;

import java.awt.Component;
import java.awt.Dialog;
import java.net.ServerSocket;

import jakarta.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SupportMailTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    /**
     * System properties live for the whole JVM, so each test sets them itself before sending
     * instead of relying on an earlier test.
     */
    private static void pointAt(int port) {
        System.setProperty("zalbelix.smtp.host", "127.0.0.1");
        System.setProperty("zalbelix.smtp.port", String.valueOf(port));
    }

    @Test
    void sendsThePlainTextMailToTheServerThePropertiesName() throws Exception {
        pointAt(ServerSetupTest.SMTP.getPort());
        // The body has an umlaut and blank lines, so both the character encoding and the line
        // breaks are checked.
        String text = "Code CC00000000\n\nDie Prüfung läuft nicht.\n\nVersion 1.0";
        // A different host is passed here, yet the test expects delivery to the server the
        // properties name.
        JMailUtility.sendMail("smtp.live.com", "support-sender@mail.example", "support@mail.example", true, text);

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("support-sender@mail.example", received[0].getFrom()[0].toString());
        assertEquals("support@mail.example", received[0].getAllRecipients()[0].toString());
        // SMTP carries lines ending in CRLF, so they are turned back into plain newlines before
        // comparing.
        assertEquals(text, ((String) received[0].getContent()).replace("\r\n", "\n"));
    }

    @Test
    void aMailThatCannotBeSentIsThrown() throws Exception {
        int closed;
        // Binding to port 0 makes the system pick a free port; once the socket is closed,
        // connecting to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        pointAt(closed);
        assertThrows(RuntimeException.class, () -> JMailUtility.sendMail("smtp.live.com",
                "support-sender@mail.example", "support@mail.example", false, "Text"));
    }

    @Test
    void supportDialogRefusesAWrongActivationCode() throws Exception {
        pointAt(ServerSetupTest.SMTP.getPort());
        IdeFrame frame = IdeTestSupport.startIde();
        // Swing components are searched on the event thread; if no Help item is named
        // ShowContactSupportDialog, null comes back and the click below fails.
        JMenuItem item = onEdt(() -> {
            JMenu help = find(frame.getContentPane(), JMenu.class, m -> "Hilfe".equals(m.getText())).get(0);
            for (Component c : help.getMenuComponents()) {
                if ("ShowContactSupportDialog".equals(c.getName())) {
                    return (JMenuItem) c;
                }
            }
            return null;
        });
        // The test thread must stay free to wait for the dialog that this click opens.
        clickLater(item);
        Dialog support = waitForDialog(d -> "Zalbelix Support".equals(d.getTitle()));
        clickLater(onEdt(() -> find(support, JButton.class, b -> "E-mail an Support senden".equals(b.getText())).get(0)));

        // The input prompt is recognised by its message text, not by its title.
        Dialog ask = waitForDialog(d -> shows(d, "Bitte Aktivierungscode eingeben:"));
        onEdt(() -> {
            // The code has the same CC-plus-eight-digits shape as the code in the mail text above,
            // but the dialog is expected to refuse it.
            find(ask, JTextField.class, f -> true).get(0).setText("CC12345678");
            return null;
        });
        press(ask, "OK");
        Dialog refused = waitForDialog(d -> shows(d, "Ungültiger Aktivierungscode."));
        press(refused, "OK");
        // No mail reached the server, so the refusal happened before sending.
        assertEquals(0, greenMail.getReceivedMessages().length);
        // The support dialog stays open after the refusal and is disposed here so it does not
        // remain open for later tests.
        onEdt(() -> {
            support.dispose();
            return null;
        });
    }

    /**
     * True when the dialog contains a JOptionPane whose message equals the given text exactly.
     */
    private static boolean shows(Dialog dialog, String message) {
        return !find(dialog, JOptionPane.class, p -> message.equals(p.getMessage())).isEmpty();
    }
}
