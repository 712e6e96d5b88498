/*
 * Writes its arguments to the console, joined without separators, and turns a Print.println or
 * Print.print command into Java source text that joins the argument expressions with plus signs.
 */
package com.zalbelix.runtime;

import java.util.List;

/**
 * Diese Klasse stellt Methoden für das Schreiben auf die Konsole zur Verfügung.
 */
public class ZalbelixPrint
{
    public static void println(Object...arguments)
    {
        StringBuilder builder = new StringBuilder();
        for (Object o : arguments)
        {
            // A null argument throws NullPointerException here, because toString is called
            // directly.
            builder.append(o.toString());
        }
        System.out.println(builder.toString());
    }

    public static void print(Object...arguments)
    {
        StringBuilder builder = new StringBuilder();
        for (Object o : arguments)
        {
            builder.append(o.toString());
        }
        System.out.print(builder.toString());
    }

    /**
     * In der Zalbelix-Implementierung werden alle Argumente einfach mit dem Plus-Operatoren verknüpft.
     */
    public static String getJavaProgramText(String zalbelixCommand, List<String> arguments)
    {
        StringBuilder builder = new StringBuilder();
        // println is tested first because "Print.print" is also contained in "Print.println".
        if (zalbelixCommand.indexOf("Print.println") >= 0)
        {
            builder.append("System.out.println(");
        }
        else if (zalbelixCommand.indexOf("Print.print") >= 0)
        {
            builder.append("System.out.print(");
        }
        else
        {
            return "";
        }

        for (String arg : arguments)
        {
            builder.append(arg).append(" + ");
        }

        String command = builder.toString();
        // Cuts off the trailing plus. For arguments a and b, "System.out.println(a + b + " becomes
        // "System.out.println(a + b );". With no arguments there is no plus and the result is
        // "System.out.println();".
        if (command != null && command.indexOf("+") > 0)
        {
            command = command.substring(0, command.lastIndexOf("+"));
        }
        return command + ");";
    }
}
