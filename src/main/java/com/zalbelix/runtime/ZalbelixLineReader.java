/*
 * Reads one filtered line of console input per call for the running program, from a ConsoleView
 * input stream. Each readLine creates an instance whose background thread reads a single line into
 * its lines list and then sets ready. readLine checks every 200 ms until the line is ready or the
 * reader is cancelled, then cleans the text. The BufferedReader is kept in static fields and
 * reused while the same thread keeps calling. cancel marks every instance created so far after
 * sending the cancel text to the console.
 */
package com.zalbelix.runtime;

import com.zalbelix.ConsoleView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZalbelixLineReader {

    private final BufferedReader reader;
    private final List lines = new ArrayList();
    /**
     * Set in finally, so it turns true even when the read throws, leaving lines empty.
     */
    private volatile boolean ready = false;
    private volatile boolean cancelled = false;

    private Thread reading;

    /**
     * Every instance created, kept until cancel clears the list; its size also numbers the thread
     * names.
     */
    private static List instances = new ArrayList();

    /**
     * The console input of the program thread that reads now; lines typed ahead stay in it for
     * the next readLine of that thread.
     */
    private static BufferedReader input;
    private static Thread inputOwner;

    /**
     * ConsoleView writes each character as one byte, so the pipe is read as ISO-8859-1.
     */
    public ZalbelixLineReader(InputStream stream) {
        this(new BufferedReader(new InputStreamReader(stream, StandardCharsets.ISO_8859_1)));
    }

    private static String pattern = "[[0-9]|[a-z]|[A-Z]|äöüÄÖÜ| |.|,|?|!|=|<|>|==|<=|>=|/|#]*";

    private ZalbelixLineReader(BufferedReader reader) {
        this.reader = reader;

        reading = new Thread(new Runnable() {
            public void run() {
                String s = null;
                try {
                    s = ZalbelixLineReader.this.reader.readLine();
                    // Each instance reads exactly one line, and its thread ends right after.
                    lines.add(s);
                } catch (IOException e) {
                } finally {
                    ready = true;
                }
            }
        });
        reading.setName("LineReaderThread - " + instances.size());
        reading.start();
        instances.add(this);
    }

    public boolean lineReady() {
        return ready;
    }

    /**
     * Returns the first line read without removing it. If nothing was read, it returns the cancel
     * text when cancelled and an empty string otherwise.
     */
    public String poll() {
        if (lines.size() > 0) {
            String zeile = (String) lines.get(0);
            if(zeile == "\n") {
                lines.add("\n");
            }
            return zeile;
        } else {
            if(cancelled) {
                return "!ThreadCancelled!";
            } else {
                return "";
            }
            
        }
    }

    public synchronized static String readLine() {
        List lines = new ArrayList();
        // Each program thread gets a new console input, which its later lines read on; a new
        // reader and thread are created for every line read.
        ZalbelixLineReader reader = inputOwner == Thread.currentThread() ? new ZalbelixLineReader(input)
                : new ZalbelixLineReader(ConsoleView.createInputStream());
        // Recorded after the reader is created, so the next call from this same thread reuses this
        // BufferedReader and any lines already buffered in it.
        inputOwner = Thread.currentThread();
        input = reader.reader;
        // Waits in 200 ms steps. An interrupt ends the wait and returns the cancel text, which
        // ZalbelixConsole turns into a RuntimeException.
        while (!reader.lineReady() && !reader.cancelled) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return "!ThreadCancelled!";
            }
        }
        lines.add(reader.poll());
        if (lines.size() > 0) {
            String zeile = (String) lines.get(0);
            StringBuilder builder = new StringBuilder();
            String einZeichen = null;
            // Each character is classified: whitespace becomes a space, characters matching
            // pattern are kept, a backspace is kept for the next step, and any other character is
            // dropped. For example, "a\tb" yields "a b".
            for (int i = 0; i < zeile.length(); i++) {
                einZeichen = zeile.substring(i, i + 1);
                if (einZeichen.matches("\\s")) {
                    builder.append(" ");
                } else if (einZeichen.matches(pattern)) {
                    builder.append(einZeichen);
                } else if (einZeichen.matches("\b")) {
                    builder.append("\b");
                }
            }
            // Backspace entfernt sich selbst und das Zeichen davor
            while (builder.indexOf("\b") >= 0) {
                StringBuilder b = builder;
                int index = b.indexOf("\b");
                // Example: "ab\bc" has its backspace at index 2 and becomes "a" plus "c", that is
                // "ac"; a backspace at index 0 removes only itself.
                if (index == 0) {
                    builder = new StringBuilder(b.substring(1, b.length()));
                } else if (index > 0) {
                    builder = new StringBuilder(b.substring(0, index - 1));
                    builder.append(b.substring(index + 1, b.length()));
                }
            }

            // Leading and trailing spaces are removed, including those converted from other
            // whitespace.
            return builder.toString().trim();
        }
        return null;
    }

    public static void cancel() {
        // The cancel text reaches the console before the loop below, which spins until each reader
        // thread has finished.
        ConsoleView.sendText("!ThreadCancelled!\r\n");
        
        
        for (Iterator iter = instances.iterator(); iter.hasNext();) {
            ZalbelixLineReader r = (ZalbelixLineReader) iter.next();
            r.cancelled = true;
            
            while(r.reading.isAlive()){
                //wait
            }
            
        }
        
        instances.clear();
    }
}
