/*
 * Starts the shared IDE through IdeTestSupport, which first checks that main refuses to run
 * without a licence file, then checks that the window shows, with its menus in order, its toolbar
 * buttons, its three fixed tabs and the language elements button.
 */
package com.zalbelix;

import static com.zalbelix.IdeTestSupport.find;
import static com.zalbelix.IdeTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbelix.tabs.TabPane;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

class IdeStartTest {

    @Test
    void startsBehindTheLicenceCheckWithMenusToolbarAndTabs() throws Exception {
        IdeFrame frame = IdeTestSupport.startIde();
        assertTrue(onEdt(frame::isShowing));

        // Menus are collected depth-first in component order, so the assertEquals also checks
        // their order.
        List<String> menus = onEdt(() -> {
            List<String> names = new ArrayList<>();
            find(frame.getContentPane(), JMenu.class, m -> true).forEach(m -> names.add(m.getText()));
            return names;
        });
        assertEquals(List.of("Datei", "Bearbeiten", "Einstellungen", "Lösungen", "Hilfe"), menus);

        List<String> buttons = onEdt(() -> {
            List<String> texts = new ArrayList<>();
            find(frame.getContentPane(), JButton.class, b -> true).forEach(b -> texts.add(b.getText()));
            return texts;
        });
        // containsAll ignores order and any further buttons; the message lists every button text
        // found.
        assertTrue(buttons.containsAll(List.of("Neu", "Formatieren", "Prüfen", "Ausführen", "Ersetzen",
                "Kurs öffnen", "Abbrechen")), buttons.toString());

        // The first TabPane found, depth-first, is taken as the main tab pane.
        TabPane tabs = onEdt(() -> find(frame.getContentPane(), TabPane.class, t -> true).get(0));
        // The first three titles are checked by index, so the order of the tabs matters.
        assertEquals("Editor", tabs.getTitleAt(0));
        assertEquals("Java Programmtext", tabs.getTitleAt(1));
        assertEquals("Konsole", tabs.getTitleAt(2));
        // the language elements stand beside the editor
        assertFalse(onEdt(() -> find(tabs, JButton.class, b -> "Basis Elemente".equals(b.getText())).isEmpty()));
    }
}
