package com.zalbelix;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;

import javax.swing.JTextArea;

/**
 *
 * Ist benutzt um die Ausgaben und Fehlermeldungen der Sprache Zalbelix
 * in einem eigenen Fenster anzuzeigen. Desweiteren kann der Benutzer
 * einzelne Eingaben auf der Tastatur vollziehen. Die Eingaben werden
 * nicht sofort an eine Methode zurückgegeben sondern in eine Pipe
 * geschrieben. Mittels des InputStream, welcher mithilfe der Methode
 * createInputStream() erstellt wurde, können die Eingaben nun gelesen werden,
 * anstatt sie direkt über die Konsole einzulesen.
 * Diese Art der Eingabe hat den Vorteil, dass der Benutzer ohne die Eingabe abzuschließen,
 * also durch Enter, weitere Daten eingeben kann.
 *
 */
public final class ConsoleView implements KeyListener {
	/**
	 * Everything printed to System.out or System.err ends up here once the constructor has run.
	 */
	private PrintStream consoleStream; //will be used for output
    JTextArea outputArea;
    private static OutputStream pipeOutput; // Used for input
    private static Pipe pipe;

	public ConsoleView (){
	    outputArea = new JTextArea ();

		// Only the two overridden write methods reach the text area. Single-byte writes are
		// inherited from FilterOutputStream and go to the wrapped ByteArrayOutputStream instead.
		consoleStream = new PrintStream (new ConsoleOutputStream (new ByteArrayOutputStream ()));

	    outputArea.setFont(new Font (outputArea.getFont ().getName (), Font.BOLD, 14));

		// pipeOutput is static, so all instances and createInputStream share one pipe, and the
		// latest assignment wins. Writing to a pipe that was never connected throws IOException.
		pipeOutput = new PipedOutputStream ();
		// This redirect applies to the whole JVM, not just to this view.
		System.setOut (consoleStream);  // redirect all output into the text area
		System.setErr (consoleStream);

		// Needed for recognize Typed keys
		outputArea.addKeyListener (this);
	}

	/**
	 *
	 *
	 * Simple method used to return JTextArea which shows all the
     * messages of Zalbelix
	 * 
	 */
	public final Component getComponent  () {
		return outputArea;
	}

	/**
	 * Used to write the char of the pressed key
	 * into pipeOutput to be read
	 *
	 * @param e The KeyEvent, containing the key char
	 *
	 */
	public final void  keyPressed (KeyEvent e) {
		// Modifier, arrow and function keys have no character.
		if (e.getKeyChar () == KeyEvent.CHAR_UNDEFINED) {
			return;
		}
        byte c = (byte) e.getKeyChar ();
		try {
				pipeOutput.write ( c );
		} catch (IOException err) {
		}
	}

	public final void keyReleased (KeyEvent e) {
	}

	public final void keyTyped (KeyEvent e) {
	}

	/** Used to create a new input stream, connected to a new
	 *  pipe which receives the typed keys and the sent text. The pipe keeps
	 *  what is typed while nobody reads it.
	 *
	 * @return the connected input stream
	 */
	static public InputStream createInputStream (){
		// This replaces the shared pipe, so from now on typed keys and sendText reach only the
		// stream returned here. The earlier pipe is closed, with what it still held.
		try {
			if (pipe != null) {
				pipe.sink ().close ();
				pipe.source ().close ();
			}
			pipe = Pipe.open ();
		} catch(IOException e) {
		    e.printStackTrace ();
		}
		pipeOutput = Channels.newOutputStream (pipe.sink ());

		return Channels.newInputStream (pipe.source ());
	}

	/**
	 *
	 * Writes the given text into the PipedOutputStream
	 * from which it will be read later
	 *
	 * @param s	String which will be written into the OutputStream
	 */
	public static void sendText (String s) {
		try {
			for (int i = 0; i < s.length (); i++) {
				// Each char is cut to its low byte, the same as in keyPressed.
				pipeOutput.write ((byte) s.charAt (i));
			}
		} catch (IOException e) {
			e.printStackTrace ();
		}
	}

    final class ConsoleOutputStream extends FilterOutputStream {
        public ConsoleOutputStream (OutputStream out) {
            super (out);
        }



        // Overwritten methods. Needed to react on any output
        @Override
        public final void write (byte buffer [] ) {
            // Bytes are decoded with the platform default charset.
            String sString = new String (buffer);

            outputArea.append(sString);

			if (outputArea.getText () != null) {
	            // Moving the caret to the end keeps the newest output scrolled into view.
	            outputArea.setCaretPosition (outputArea.getText ().length ());
			}
		}

        @Override
        public final void write (byte buffer [], int offset, int length) {
            String sString = new String (buffer,offset,length);

            outputArea.append (sString);

			if (outputArea.getText () != null) {
	            outputArea.setCaretPosition (outputArea.getText ().length ());
			}
		}

    }

}
