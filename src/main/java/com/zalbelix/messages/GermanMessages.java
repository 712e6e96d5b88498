/*
 * Supplies the German wording for every user-facing text the program asks of TextElements, one
 * overriding method per text, each returning a fixed string literal. The class holds no fields, so
 * calls can happen in any order, from any thread, and any number of times. Short labels and
 * messages are plain text, while the help texts are HTML fragments built by joining literals.
 * Three methods take a file name and splice it into the message.
 */
package com.zalbelix.messages;

/**
 * The class and each override are final, so every German string lives here and nowhere else. A new
 * text added to TextElements needs its German version added here with the same parameters.
 */
public final class GermanMessages extends TextElements
{

	@Override
	public final String getLicenseNotFoundMessage()
	{
		return "Lizenz nicht gefunden";
	}

	@Override
	public final String getInvalidLicenseMessage()
	{
		// Plain labels and some help texts hold umlauts such as ü and ä as raw characters, not as
		// entities. They come out right only if the source file is compiled with the encoding it
		// was saved in. The HTML entities used elsewhere do not depend on that encoding.
		return "Keine gültige Lizenz!";
	}

	@Override
	public final String getEnterLicenseKeyPrompt()
	{
		return "Bitte Zalbelix Lizenzschlüssel eingeben";
	}

	@Override
	public final String getWrongLicenseKeyMessage()
	{
		return "Falscher Lizenzschlüssel";
	}

	/**
	 * Returns the same text as getCancelButtonLabel further down. The two are separate methods, so
	 * editing one leaves the other unchanged.
	 */
	@Override
	public final String getCancelLabel()
	{
		return "Abbrechen";
	}

	@Override
	public final String getCheckLabel()
	{
		return "Prüfen";
	}

	@Override
	public final String getFormatLabel()
	{
		return "Formatieren";
	}

	@Override
	public final String getLanguageElementsLabel()
	{
		return "Sprachelemente";
	}

	@Override
	public final String getOpenCourseLabel()
	{
		return "Kurs öffnen";
	}

	@Override
	public final String getReplaceLabel()
	{
		return "Ersetzen";
	}

	@Override
	public final String getRunLabel()
	{
		return "Ausführen";
	}

	@Override
	public final String getCheckSuccessMessage()
	{
		return "Prüfung erfolgreich!";
	}

	@Override
	public final String getFileNotFoundMessage()
	{
		// The message ends in a space and a colon with nothing after the colon. Any text appended
		// directly to the returned value, such as a path, starts right after the colon with no
		// gap.
		return "Datei konnte nicht gefunden werden :";
	}

	@Override
	public final String getFileReadErrorMessage()
	{
		// Uses the same closing " :" as getFileNotFoundMessage, so both file messages behave the
		// same when something is appended after them.
		return "Dateifehler. Datei konnte nicht gelesen werden :";
	}

	@Override
	public final String getDocumentationLabel()
	{
		return "Dokumentation und Kurs";
	}

	@Override
	public final String getInfoLabel()
	{
		return "Zalbelix Info";
	}

	@Override
	public final String getSupportLabel()
	{
		return "Zalbelix Support";
	}

	@Override
	public final String getFileMenuLabel()
	{
		return "Datei";
	}

	@Override
	public final String getHelpLabel()
	{
		return "Hilfe";
	}

	@Override
	public final String getSetPasswordLabel()
	{
		return "Passwort setzen";
	}

	@Override
	public final String getSettingsLabel()
	{
		return "Einstellungen";
	}

	@Override
	public final String getSolutionsLabel()
	{
		return "Lösungen";
	}

	@Override
	public final String getReleaseSolutionsLabel()
	{
		return "Lösungen freigeben";
	}

	@Override
	public final String getExitLabel()
	{
		return "Beenden";
	}

	@Override
	public final String getOpenLabel()
	{
		return "Öffnen";
	}

	@Override
	public final String getSaveLabel()
	{
		return "Speichern";
	}

	@Override
	public final String getSaveAsLabel()
	{
		return "Speichern unter";
	}

	@Override
	public final String getShowFilesLabel()
	{
		return "Dateien anzeigen";
	}

	@Override
	public final String getShowLanguageElementsLabel()
	{
		return "Sprachelemente anzeigen";
	}

	@Override
	public final String getErrorLabel()
	{

		// Ends in " :" like the file messages, with no trailing space after the colon.
		return "Fehler :";
	}

	@Override
	public final String getSystemMissingDataFileMessage(String fileName)
	{
		// Adds the ".data" extension to the given name itself. Example: fileName "scores" yields
		// "System Nachricht - Datei scores.data ist nicht vorhanden.". A name that already ends in
		// ".data" gets it twice. Because this is Java string concatenation, a null fileName prints
		// as "null" rather than throwing.
		return "System Nachricht - Datei " + fileName + ".data ist nicht vorhanden.";
	}

	@Override
	public final String getNotListMessage(String fileName)
	{
		// Unlike the missing-file message, this inserts fileName exactly as given, with no
		// extension added. Example: "scores" yields "Datei scores ist keine Liste.". A null name
		// is printed as "null".
		return "Datei " + fileName + " ist keine Liste.";
	}

	@Override
	public final String getNotMapMessage(String fileName)
	{
		// Same sentence shape as getNotListMessage; the only difference is the word "Map" at the
		// end.
		return "Datei " + fileName + " ist keine Map.";
	}

	@Override
	public final String getExercisesLabel()
	{
		return "Übungen";
	}

	@Override
	public final String getTaskLabel()
	{
		return "Aufgabe";
	}

	@Override
	public final String getNewLabel()
	{
		return "Neu";
	}

	@Override
	public final String getEditorSettingsLabel()
	{
		return "Editor Einstellungen";
	}

	@Override
	public final String getRegenerateSolutionsLabel()
	{
		return "Lösungen neu erstellen";
	}

	@Override
	public final String getApplyLabel()
	{
		return "Anwenden";
	}

	@Override
	public final String getBoldLabel()
	{
		return "Fett";
	}

	@Override
	public final String getCancelButtonLabel()
	{
		// The same text as getCancelLabel, kept as its own method.
		return "Abbrechen";
	}

	@Override
	public final String getOkLabel()
	{
		return "OK";
	}

	@Override
	public final String getItalicLabel()
	{
		return "Kursiv";
	}

	@Override
	public final String getPreviewLabel()
	{
		return "Vorschau";
	}

	@Override
	public final String getChooseFontLabel()
	{
		return "Schriftart auswählen";
	}

	@Override
	public final String getDefaultLabel()

	{
		return "Voreinstellung";
	}

	@Override
	public final String getNewEditorLabel()
	{
		return "Neuer Editor";
	}

	@Override
	public final String getCopyMenuItem()
	{
		// The keyboard shortcut is part of the label text, with runs of spaces between name and
		// shortcut. Each item uses a different number of spaces to line the shortcuts up by eye.
		// The spacing lines up only by character count, so the shortcuts sit in a straight column
		// only under a font where every character has the same width. The shortcut here is only
		// text: changing a real key binding does not change it.
		return "Kopieren              Strg+C";
	}

	@Override
	public final String getCutMenuItem()
	{
		return "Ausschneiden       Strg+X";
	}

	@Override
	public final String getFindMenuItem()
	{
		return "Finden                  Strg+F";
	}

	@Override
	public final String getPasteMenuItem()
	{
		return "Einfügen               Strg+V";
	}

	@Override
	public final String getRedoMenuItem()
	{
		return "Wiederholen        Strg+Y";
	}

	@Override
	public final String getSelectAllMenuItem()
	{
		// This item has the fewest spaces because its label is the longest. A longer translation
		// would need the spaces of this and the other editing items adjusted together.
		return "Alles Auswählen  Strg+A";
	}

	@Override
	public final String getUndoMenuItem()
	{
		return "Rückgängig          Strg+Z";
	}

	@Override
	public final String getEditMenuLabel()
	{
		return "Bearbeiten";
	}

	@Override
	public final String getClassHelpText()
	{
		// Help texts are HTML fragments. Line breaks are <br>, umlauts are mostly entities such as
		// &uuml;, and angle brackets in placeholders must stay escaped as &lt; and &gt;. A raw
		// <ClassName> would be read as a tag and vanish from the rendered text. The parts joined
		// with + carry no separator of their own, so each part has to bring its own <br> or space.
		return "Muss mindestens einmal im Programm vorkommen und wird mit EndClass abgeschlossen.<br>" + "F&uuml;r &lt;ClassName&gt; setze bitte einen frei w&auml;hlbaren Namen ein.(Nur ein Wort!)";
	}

	@Override
	public final String getMainMethodHelpText()
	{
		// Each part but the last ends in "<br>", so the four sentences render on four lines. The
		// space after some of the <br> tags only adds leading whitespace, which HTML rendering
		// collapses.
		return "Jedes Programm muss genau eine Methode Namens main haben.<br> "
				+ "Method wird mit EndMethod abgeschlossen.<br> "
				+ "Programmtext darf nur zwischen Method und EndMethod stehen. <br>"
				+ "Method muss zwischen Class und EndClass stehen.";
	}

	@Override
	public final String getPrintHelpText()
	{
		// Here the break comes at the start of the second and third parts instead of at the end of
		// the one before. The first sentence therefore has no leading line break.
		return "Gibt den Inhalt von Text oder Variablen auf dem Bildschirm aus."
				+ "<br>Es k&ouml;nnen beliebig viele Texte oder Variablen durch Komma aneinandergereiht werden."
				+ "<br>Texte immer in doppelten Anf&uuml;hrungszeichen!";
	}

	@Override
	public final String getPrintlnHelpText()
	{
		// The first part ends in a plain space, and the second part opens with "<br>". The
		// sentence is split across two rendered lines.
		return "Gibt den Inhalt von Text oder Variablen auf dem Bildschirm aus "
				+ "<br>und springt dann in die n&auml;chste Zeile."
				+ "<br>Es k&ouml;nnen beliebig viele Texte oder Variablen durch Komma aneinandergereiht werden."
				+ "<br>Texte immer in doppelten Anf&uuml;hrungszeichen!";
	}

	@Override
	public final String getIntegerVariableHelpText()
	{
		// Both &lt;VariableName&gt; and the other placeholders are escaped on purpose; see the
		// note in getClassHelpText.
		return "Macht eine Integer Variable bekannt."
				+ "<br>(Deklariert eine Integer Variable)."
				+ "<br>F&uuml;r &lt;VariableName&gt; setze bitte einen frei w&auml;hlbaren Namen ein."
				+ "<br>Integer Variablen k&ouml;nnen nur ganze Zahlen enthalten. "
				+ "<br>Sie k&ouml;nnen zum Rechnen oder in Vergleichen verwendet werden.";
	}

	@Override
	public final String getStringVariableHelpText()
	{
		return "Macht eine String (String engl. für Zeichenkette) Variable bekannt."
				+ "<br>(Deklariert eine Stringvariable)."
				+ "<br>F&uuml;r &lt;VariableName&gt; setze bitte einen frei w&auml;hlbaren Namen ein."
				+ "<br>String Variablen k&ouml;nnen beliebige Texte enthalten.";
	}

	@Override
	public final String getIfHelpText()
	{
		return "Pr&uuml;ft ob eine Bedingung (engl. Condition) erf&uuml;llt ist."
				+ "<br>Nur wenn die Bedingung erf&uuml;llt ist "
				+ "<br>werden die Programmzeilen zwischen If und EndIf ausgef&uuml;hrt."
				+ "<br>Muss mit EndIf abgeschlossen werden.";
	}

	@Override
	public final String getElseHelpText()
	{
		return "Else darf nur zwischen If und EndIf stehen. "
				+ "<br>Die Programmzeilen zwischen Else und EndIf werden nur dann ausgef&uuml;hrt"
				+ "<br> wenn die If-Bedingung nicht erf&uuml;llt ist.";
	}

	@Override
	public final String getPromptUserHelpText()
	{
		// Names the command Console.promptUser literally in the text. If that command is renamed
		// in the language, this help text has to change with it.
		return "Console.promptUser gibt den &lt;Text&gt; auf dem Bildschirm aus und wartet dann auf "
				+ "<br> eine Benutzereingabe die mit Enter abgeschlossen werden muss."
				+ "<br>F&uuml;r &lt;VariableName&gt; setze bitte den Namen einer vorher deklarierten Variable ein."
				+ "<br>Die Benutzereingabe wird in der angegebenen Variablen gespeichert.";
	}

	@Override
	public final String getWhileLoopHelpText()
	{
		return "WhileLoop erzeugt eine Programmschleife und wird mit EndWhileLoop abgeschlossen."
				+ "<br> Die Programmzeilen zwischen WhileLoop und EndWhileLoop werden solange"
				+ "<br> ausgef&uuml;hrt wie die Bedingung (engl. Condition) erf&uuml;llt ist.";
	}

	@Override
	public final String getListDeclareHelpText()
	{
		// The list and map declaration texts share one layout: a description, then the placeholder
		// in the declaration, then the request to choose a name.
		return "Macht eine Liste (engl. f&uuml;r Liste, auch:Aufz&auml;hlung) unter "
				+ "<br>&lt;ListName&gt; bekannt. (Deklariert eine Liste)"
				+ "<br>F&uuml;r &lt;ListName&gt; setze bitte einen frei w&auml;hlbaren Namen ein.";
	}

	@Override
	public final String getMapDeclareHelpText()
	{
		return "Macht eine Map (engl. Abbildung, auch:Speicherabblild oder Karte) unter "
				+ "<br>&lt;MapName&gt; bekannt. (Deklariert eine Map)"
				+ "<br>F&uuml;r &lt;MapName&gt; setze bitte einen frei w&auml;hlbaren Namen ein.";
	}

	@Override
	public final String getListAddHelpText()
	{
		// Describes the two argument forms a list entry may take: a quoted literal or a string
		// variable.
		return "F&uuml;gt den  Inhalt von &lt;Text&gt; der Liste mit dem Namen &lt;ListName&gt; hinzu."
				+ "<br>F&uuml;r &lt;Text&gt; setze bitte einen beliebigen Text in doppelten Anf&uuml;hrungszeichen "
				+ "<br>oder eine StringVariable ein.";
	}

	@Override
	public final String getListRemoveHelpText()
	{
		return "L&ouml;scht den &uuml;bergebenen Eintrag aus der Liste mit dem Namen &lt;ListName&gt;."
				+ "<br>F&uuml;r &lt;Text&gt; setze bitte den Text der aus der Liste gel&ouml;scht werden soll ein.";
	}

	@Override
	public final String getListReadAtHelpText()
	{
		return "Liest den Inhalt der Liste mit dem Namen &lt;ListName&gt; "
				+ "<br>an der angegebenen Position in die Text Variable mit dem Namen &lt;StringName&gt;."
				+ "<br>F&uuml;r &lt;ListName&gt; setze bitte einen bekannten (deklarierten) Listennamen ein. "
				+ "<br>F&uuml;r &lt;Number&gt; setze bitte eine g&uuml;ltige Listen Indexnummer ein"
				+ "<br>F&uuml;r &lt;StringName&gt; setze bitte einen g&uuml;ltigen String-Variablennamen ein";
	}

	@Override
	public final String getListReadAllHelpText()
	{
		return "Liest den gesamten Inhalt der Liste mit dem Namen &lt;ListName&gt; "
				+ "<br>in die String Variable mit dem Namen &lt;StringName&gt;."
				+ "<br>F&uuml;r &lt;ListName&gt; setze bitte einen bekannten (deklarierten) Listennamen ein. "
				+ "<br>F&uuml;r &lt;StringName&gt; setze bitte einen g&uuml;ltigen String-Variablennamen ein";
	}

	@Override
	public final String getListSizeHelpText()
	{
		return "Liest die Anzahl der Eintr&auml;ge der Liste mit dem Namen &lt;ListName&gt;"
				+ "<br> in die Integer Variable mit dem Namen &lt;IntegerName&gt;."
				+ "<br>F&uuml;r &lt;ListName&gt; setze bitte einen bekannten (deklarierten) Listennamen ein. "
				+ "<br>F&uuml;r &lt;IntegerName&gt; setze bitte einen g&uuml;ltigen Integer-Variablennamen ein";
	}
	
	@Override
	public final String getListSortAscHelpText()
	{
		// Differs from getListSortDescHelpText only in the direction word. Any change to one
		// should be made to both so the pair stays consistent.
		return "Sortiert die Liste mit dem Namen &lt;ListName&gt;"
				+ "<br> in aufsteigender Reihenfolge."
				+ "F&uuml;r &lt;ListName&gt; setze bitte einen bekannten (deklarierten) Listennamen ein. ";
	}

	@Override
	public final String getListSortDescHelpText()
	{
		return "Sortiert die Liste mit dem Namen &lt;ListName&gt;"
				+ "<br> in absteigender Reihenfolge."
				+ "F&uuml;r &lt;ListName&gt; setze bitte einen bekannten (deklarierten) Listennamen ein. ";
	}
	
	
	@Override
	public final String getMapPutHelpText()
	{
		// The text fixes the argument order for the map put command: the first &lt;Text&gt; is the
		// key and the second is the value. This order has to match how the command is actually
		// parsed.
		return "F&uuml;gt einen neuen Eintrag der Map mit dem Namen &lt;MapName&gt; hinzu."
				+ "<br>Das erste &lt;Text&gt; Argument ist der Schl&uuml;ssel "
				+ "<br>das zweite &lt;Text&gt; Argument der dem Schl&uuml;ssel zugeordnete Wert."
				+ "<br>F&uuml;r &lt;Text&gt; setze bitte einen beliebigen Text in doppelten Anf&uuml;hrungszeichen "
				+ "<br>oder eine StringVariable ein.";
	}

	@Override
	public final String getMapRemoveHelpText()
	{
		// Mixes entity and raw forms: "&uuml;" beside raw "ü" in "übergebenen" and "Für". The raw
		// ones depend on the source encoding described above.
		return "L&ouml;scht den Eintrag mit dem übergebenen Schl&uuml;ssel aus der Map mit dem Namen &lt;MapName&gt;."
				+ "<br>Für das &lt;Text&gt; Argument setze bitte den Schl&uuml;ssel der gel&ouml;scht werden soll ein.";
	}

	@Override
	public final String getMapReadAllHelpText()
	{
		return "Liest den gesamten Inhalt der Map mit dem Namen &lt;MapName&gt; "
				+ "<br>in die String Variable mit dem Namen &lt;StringName&gt;."
				+ "<br>F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein. "
				+ "<br>F&uuml;r &lt;StringName&gt; setze bitte einen g&uuml;ltigen String-Variablennamen ein";
	}

	@Override
	public final String getMapSizeHelpText()
	{
		return "Schreibt die Anzahl der Eintr&auml;ge der Map mit dem Namen &lt;MapName&gt; in die &uuml;bergebene Integer-Variable."					
				+ "<br>F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein."
				+ "<br> F&uuml;r &lt;IntegerName&gt; setze bitte einen bekannten (deklarierten) Integer Variablennamen ein.";
	}

	@Override
	public final String getMapReadEntryHelpText()
	{
		// Both arguments are named &lt;StringName&gt;, so the text tells them apart only by
		// position: key first, target variable second.
		return "Liest einen Eintrag aus der Map mit dem Namen &lt;MapName&gt;."
				+ "<br>Das erste &lt;StringName&gt; Argument ist der Schlüssel "
				+ "<br>In das zweite &lt;StringName&gt; Argument wird der Mapeintrag geschrieben."
				+ "<br>F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein. ";
	}
     

	@Override
	public final String getMapKeysHelpText()
	{
		// Copies keys into a list, so the text asks for both a declared map name and a declared
		// list name.
		return "Liest alle Schlüssel aus der Map mit dem Namen &lt;MapName&gt;."
				+ "<br>in die Liste mit dem Namen &lt;ListName&gt;"
				+ "<br>F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein. "
				+ "<br>F&uuml;r &lt;ListName&gt; setze bitte einen deklarierten Listennamen ein.";
	}


	@Override
	public final String getMapSortAscHelpText()
	{
		// The map pair mirrors the list sort pair and differs only in the direction word.
		return "Sortiert die Map mit dem Namen &lt;MapName&gt;"
				+ "<br> in aufsteigender Reihenfolge."
				+ "F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein. ";
	}

	@Override
	public final String getMapSortDescHelpText()
	{
		return "Sortiert die Map mit dem Namen &lt;MapName&gt;"
				+ "<br> in absteigender Reihenfolge."
				+ "F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein. ";
	}
	

	@Override
	public final String getListSaveHelpText()
	{
		// The text says the file name is the list name itself. The missing-data message above adds
		// ".data" to the name it is given.
		return "Speichert die Liste mit dem Namen &lt;ListName&gt; in einer Datei namens &lt;ListName&gt; auf Festplatte."
				+ "<br>F&uuml;r &lt;ListName&gt; setze bitte einen bekannten (deklarierten) Listennamen ein.";
	}

	@Override
	public final String getMapSaveHelpText()
	{
		return "Speichert die Map mit dem Namen &lt;MapName&gt; in einer Datei namens &lt;MapName&gt; auf Festplatte."
				+ "<br>F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein.";
	}

	@Override
	public final String getListLoadHelpText()
	{
		// After the third <br> the remaining parts continue the same rendered line, joined by
		// their own trailing spaces. The text tells users that a missing file and a file that is
		// not a list both leave the list empty, but only the second case also writes a system
		// warning.
		return "Liest den Inhalt der Listendatei mit dem Namen &lt;ListName&gt; von der Festplatte."
				+ "<br>F&uuml;r &lt;ListName&gt; setze bitte einen bekannten (deklarierten) List namen ein."
				+ "<br>Wenn die Datei nicht gefunden wird oder keine Liste ist, ist die Liste anschliessend "
				+ "leer, wenn die Datei keine Liste enthält dann wird eine "
				+ "Systemwarnung auf die Konsole geschrieben.";
	}

	@Override
	public final String getMapLoadHelpText()
	{
		// Word-for-word the map version of getListLoadHelpText, with "Map" and &lt;MapName&gt; in
		// place of the list terms. Both load texts should be edited together.
		return "Liest den Inhalt der Mapdatei mit dem Namen &lt;MapName&gt; von der Festplatte."
				+ "<br>F&uuml;r &lt;MapName&gt; setze bitte einen bekannten (deklarierten) Mapnamen ein."
				+ "<br>Wenn die Datei nicht gefunden wird oder keine Map ist, ist die Map anschliessend "
				+ "leer, wenn die Datei keine Map enthält dann wird eine "
				+ "Systemwarnung auf die Konsole geschrieben.";
	}
}
