package com.zalbelix.tabs;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tab UI whose tabs from index 3 on (the solution and the added editor tabs) carry a close mark
 * at their right end. A mouse click on the mark is handed to the TabPane as
 * fireTabClicked(index); the listeners there decide whether the tab closes.
 */
public class BaseTabbedPaneUI extends BasicTabbedPaneUI {

    /** Side length of the drawn close mark in pixels. */
    private static final int MARK_SIZE = 7;

    /** Gap between the close mark and the right edge of its tab. */
    private static final int MARK_GAP = 6;

    /** Width an extended tab gains, so the mark does not cover its title. */
    private static final int MARK_SPACE = MARK_SIZE + MARK_GAP + 2;

    protected boolean isExtendedTab(int index) {
	// Whether a tab carries a close mark is decided by TabPane.isClosable alone.
	return TabPane.isClosable(index);
    }

    /**
     * Scroll buttons of the tab row; subclasses give them their own look.
     */
    protected BaseArrowButton createArrowButton(int direction) {
	return new BaseArrowButton(direction);
    }

    /**
     * Overrides the basic hook, so the scroll buttons come from createArrowButton and subclasses
     * can restyle them.
     */
    protected JButton createScrollButton(int direction) {
	return createArrowButton(direction);
    }

    protected void installListeners() {
	super.installListeners();
	// Added after the basic mouse handler, so a press first selects the tab and the click on
	// its mark then closes it.
	tabPane.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		// tabForCoordinate gives -1 when the click hits no tab.
		int index = tabForCoordinate(tabPane, e.getX(), e.getY());
		if (index >= 0 && isExtendedTab(index)
			&& closeMarkBounds(getTabBounds(tabPane, index)).contains(e.getX(), e.getY())) {
		    ((TabPane) tabPane).fireTabClicked(index);
		}
	    }
	});
    }

    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
	int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
	if (isExtendedTab(tabIndex)) {
	    // Example: 7 + 6 + 2 = 15 pixels added to each extended tab.
	    width += MARK_SPACE;
	}
	return width;
    }

    /**
     * The title of an extended tab moves left by half the added width, so it stays clear of the
     * mark.
     */
    protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
	int shift = super.getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
	if (isExtendedTab(tabIndex)) {
	    // Integer division: 15 / 2 shifts the title 7 pixels left.
	    shift -= MARK_SPACE / 2;
	}
	return shift;
    }

    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
	    Rectangle iconRect, Rectangle textRect) {
	super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
	if (isExtendedTab(tabIndex)) {
	    // Drawing and the click test use the same bounds, so the visible cross and the clickable
	    // area always agree.
	    Rectangle mark = closeMarkBounds(rects[tabIndex]);
	    g.setColor(darkShadow);
	    // two strokes of two pixels each form the cross
	    for (int i = 0; i < 2; i++) {
		// Each stroke runs MARK_SIZE pixels diagonally; with i = 0 and 1 the cross covers mark.x +
		// 1 to mark.x + 8.
		g.drawLine(mark.x + i + 1, mark.y + 1, mark.x + MARK_SIZE + i, mark.y + MARK_SIZE);
		g.drawLine(mark.x + i + 1, mark.y + MARK_SIZE, mark.x + MARK_SIZE + i, mark.y + 1);
	    }
	}
    }

    /**
     * The area of the mark in the coordinates of the given tab rectangle, one pixel larger than
     * the drawn cross on each side.
     */
    private static Rectangle closeMarkBounds(Rectangle tab) {
	// Example: a tab at x 100, 80 wide and 20 high gives x 166, y 5 below its top and a 9 by 9
	// area ending 5 pixels before the tab's right edge.
	return new Rectangle(tab.x + tab.width - MARK_GAP - MARK_SIZE - 1,
		tab.y + (tab.height - MARK_SIZE) / 2 - 1, MARK_SIZE + 2, MARK_SIZE + 2);
    }

    /**
     * Arrow button for scrolling the tab row; a UI resource, so the pane does not take it for a
     * tab.
     */
    public class BaseArrowButton extends BasicArrowButton implements UIResource {
	public BaseArrowButton(int direction) {
	    super(direction);
	}
    }
}
