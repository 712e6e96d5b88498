package com.zalbelix.tabs;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

public final class TabPane extends JTabbedPane {

    private BaseTabbedPaneUI tabUi;

    private List tabIndices = new ArrayList();

    /**
     * Erstellt ein Objekt der Tabbed-Pane
     */
    public TabPane() {
	// Policy fixed, siehe setTabLayoutPolicy
	int policy = JTabbedPane.SCROLL_TAB_LAYOUT;
	// Calls super because the override below ignores every call.
	super.setTabLayoutPolicy(policy);
	// eigene UI für Tabulatoren Leiste erstellen
	tabUi = new StyledTabUI(this);
	// Settigns anwenden
	super.setUI(tabUi);
    }

    /**
     * True only for indices of 3 or more.
     */
    public static boolean isClosable(int index) {
	final int threshold = 2;
	return index > threshold;
    }

    /**
     * These empty overrides also swallow the setter and setUI calls made by JTabbedPane's
     * constructor and updateUI.
     */
    public final void setTabLayoutPolicy(int policy) {
	// SCROLL_TAB_LAYOUT ist fixed!
    }

    public final void setTabPlacement(int placement) {
	// Platzierung ist fixed!
    }

    public final void setUI(TabbedPaneUI ui) {
	// tabUi wird immer benutzt!
    }

    public final synchronized void addTabClickListener(
	    TabClickListener listener) {
	listenerList.add(TabClickListener.class, listener);
    }

    public final void fireTabClicked(int index) {

	// Only TabClickListener entries are returned.
	EventListener[] listeners = getListeners(TabClickListener.class);

	for (int i = 0; i < listeners.length; i++) {
	    ((TabClickListener) listeners[i]).tabClicked(index);
	}
    }

    public final void addStyledTab(String title, Component component, int index) {
	super.insertTab(title, null, component, null, index);
	tabIndices.add(Integer.valueOf(index));
    }

}
