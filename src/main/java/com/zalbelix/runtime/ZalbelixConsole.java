package com.zalbelix.runtime;

/**
 * Eine Bibliothek, welche zur Kommunikation mit der Konsole zur Verfügung
 * steht.
 */
public class ZalbelixConsole {

    /**
     * Fragt einen Text vom Benutzer ab.
     * 
     * @param currentValue
     *            Der bisherige Wert der Variablen; er wählt nur die Variante.
     * @return der eingelesene Text.
     */
    public static String promptUser(String currentValue) {
        String result = ZalbelixLineReader.readLine();
        // The reader returns this marker when input was cancelled; turning it into an exception
        // stops the running program.
        if(result != null && result.equals("!ThreadCancelled!")) {
            throw new RuntimeException("Cancelled");
        }
        
        return result;
    }

    /**
     * Fragt einen Integer Wert vom Benutzer ab bis korrekte Eingabe erfolgt.
     * 
     * @param currentValue
     *            Der bisherige Wert der Variablen; er wählt nur die Variante.
     * @return der eingelesene Wert.
     */
    public static Integer promptUser(Integer currentValue) {
        Integer result = null;

        // Loops until the line parses as an integer, e.g. "12" gives 12 while "abc" prints a retry
        // message and reads again.
        while (result == null) {
            try {
                String in = ZalbelixLineReader.readLine();
                if(in != null && in.equals("!ThreadCancelled!")) {
                    throw new RuntimeException("Cancelled");
                }
                // A null line throws NumberFormatException here as well, so it is treated like bad
                // input and retried.
                result = new Integer(in);
            } catch (NumberFormatException ne) {
                System.out.println("Falsche Eingabe bitte noch einmal versuchen.");
            }
        }

        return result;
    }

}
