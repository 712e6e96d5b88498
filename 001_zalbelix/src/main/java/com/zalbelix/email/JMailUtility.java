package com.zalbelix.email;

/** SKELETON: to be written (issue "Support e-mail"). */
public final class JMailUtility {
    public static void sendMail(String host, String from, String to, boolean debug, String text) {
    }
}
