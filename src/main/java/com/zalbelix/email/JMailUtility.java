package com.zalbelix.email;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends the support e-mail through SMTP. The system properties zalbelix.smtp.host and
 * zalbelix.smtp.port, where set, take the place of the given host and of SMTP's default port, so
 * a run can point it at a mail server on this machine.
 */
public final class JMailUtility {

    private JMailUtility() {
    }

    /**
     * Sends one plain-text mail with text as its body. A failure is thrown as a RuntimeException,
     * so the caller can show that the mail was not sent. With debug set, the session writes the
     * SMTP dialogue to System.out.
     */
    public static void sendMail(String host, String from, String to, boolean debug, String text) {
        Properties props = new Properties();
        // The zalbelix.smtp.host property, when set, wins over the host argument. Otherwise the
        // given host is used.
        props.put("mail.smtp.host", System.getProperty("zalbelix.smtp.host", host));
        if (System.getProperty("zalbelix.smtp.port") != null) {
            // Without the property no port is put, so the session falls back to SMTP's default
            // port.
            props.put("mail.smtp.port", System.getProperty("zalbelix.smtp.port"));
        }
        // getInstance builds a new session from these props on every call, so one call's settings
        // never carry into the next.
        Session session = Session.getInstance(props);
        session.setDebug(debug);
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
            // Subject and body are both encoded as UTF-8, so German umlauts reach the recipient
            // intact.
            message.setSubject("Zalbelix Support", "UTF-8");
            message.setText(text, "UTF-8");
            Transport.send(message);
        } catch (MessagingException e) {
            throw new RuntimeException("Email konnte nicht gesendet werden: " + e.getMessage(), e);
        }
    }
}
