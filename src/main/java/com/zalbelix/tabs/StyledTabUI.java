/*
 * Paints tabs in a flat style. Tabs are a fixed 25 pixels high and 100 wide, outlined in the
 * shadow color, and only the selected tab gets a horizontal gradient fill. Disabled titles are
 * drawn twice with an offset, and the class supplies its own scroll arrow buttons. The colors
 * shadow and lightHighlight and the tabPane reference are used from BaseTabbedPaneUI. The arrow
 * buttons take their height from calculateMaxTabHeight, so they line up with the tab row.
 */
package com.zalbelix.tabs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

public final class StyledTabUI extends BaseTabbedPaneUI {

    public StyledTabUI(TabPane pane) {
    }

    /**
     * Fixed height for every placement; the arrow buttons reuse it for their preferred height.
     */
    protected final int calculateMaxTabHeight(int tabPlacement) {
	return 25;
    }

    /**
     * Returns 100 for every placement, whatever the tab titles.
     */
    protected final int calculateMaxTabWidth(int tabPlacement) {

	return 100;
    }

    /**
     * Left empty, so no focus rectangle is drawn on a tab.
     */
    protected final void paintFocusIndicator(Graphics g, int tabPlacement,
	    Rectangle[] rects, int tabIndex, Rectangle iconRect,
	    Rectangle textRect, boolean isSelected) {

    }

    protected final void paintTabBorder(Graphics g, int tabPlacement,
	    int tabIndex, int x, int y, int w, int h, boolean isSelected) {

	// The outline has both top corners cut by one pixel. The left edge starts at y+2, a single dot
	// at (x+1, y+1) rounds the corner, the top runs from x+2 to x+w-3, and the right side mirrors
	// this. The bottom stays open.
	g.setColor(shadow);
	g.drawLine(x, y + 2, x, y + h - 1);
	g.drawLine(x + 1, y + 1, x + 1, y + 1);
	g.drawLine(x + 2, y, x + w - 3, y);
	g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 1);
	g.drawLine(x + w - 2, y + 1, x + w - 2, y + 1);

	// The selected tab gets a second, lighter outline one pixel inside the first.
	if (isSelected) {
	    // selected.
	    g.setColor(lightHighlight);
	    g.drawLine(x + 2, y + 2, x + 2, y + h - 1);
	    g.drawLine(x + 3, y + 1, x + w - 3, y + 1);
	    g.drawLine(x + w - 3, y + 2, x + w - 3, y + 2);
	    g.drawLine(x + w - 2, y + 2, x + w - 2, y + h - 1);
	}

    }

    protected final void paintContentBorderTopEdge(Graphics g,
	    int tabPlacement, int selectedIndex, int x, int y, int w, int h) {

	// With no tabs no content border is drawn; each of the four edge methods opens with this same
	// guard.
	if (tabPane.getTabCount() <= 0) {
	    return;
	}
	g.setColor(shadow);
	g.drawLine(x, y, x + w - 2, y);
    }

    protected final void paintContentBorderLeftEdge(Graphics g,
	    int tabPlacement, int selectedIndex, int x, int y, int w, int h) {

	if (tabPane.getTabCount() <= 0) {
	    return;
	}
	g.setColor(shadow);
	g.drawLine(x, y, x, y + h - 3);

    }

    protected final void paintContentBorderBottomEdge(Graphics g,
	    int tabPlacement, int selectedIndex, int x, int y, int w, int h) {

	if (tabPane.getTabCount() <= 0) {
	    return;
	}
	g.setColor(shadow);
	// Bottom and right edges are two shadow lines plus an outer line one step brighter, giving a
	// drop-shadow look; top and left are a single line.
	g.drawLine(x + 1, y + h - 3, x + w - 2, y + h - 3);
	g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);

	g.setColor(shadow.brighter());
	g.drawLine(x + 2, y + h - 1, x + w - 1, y + h - 1);

    }

    protected final void paintContentBorderRightEdge(Graphics g,
	    int tabPlacement, int selectedIndex, int x, int y, int w, int h) {

	if (tabPane.getTabCount() <= 0) {
	    return;
	}
	g.setColor(shadow);
	g.drawLine(x + w - 3, y + 1, x + w - 3, y + h - 3);
	g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 3);

	g.setColor(shadow.brighter());
	g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 2);

    }

    protected final void paintTabBackground(Graphics g, int tabPlacement,
	    int tabIndex, int x, int y, int w, int h, boolean isSelected) {

	GradientPaint gPaint1;
	GradientPaint gPaint2;
	// Only the selected tab is filled; other tabs are left unpainted here.
	if (isSelected) {
	    int endOffset = 0;
	    int tabOverlap = 8;
	    // Extended tabs push the gradient end further past the tab (endOffset 30 instead of 10)
	    // and shorten the right fill more (overlap 23 instead of 8).
	    if (isExtendedTab(tabIndex)) {
		endOffset = 30;
		tabOverlap += 15;
	    } else {
		endOffset = 10;
	    }
	    if (tabPane.isEnabledAt(tabIndex)) {
		// The left half runs from selectedTabColor to gradientStartColor. The right half runs from
		// gradientStartColor toward gradientEndColor, which is reached only endOffset pixels
		// beyond the tab's right edge.
		gPaint1 = new GradientPaint(x, y, selectedTabColor, x + w / 2,
			y, gradientStartColor);
		gPaint2 = new GradientPaint(x + w / 2, y, gradientStartColor, x
			+ w + endOffset, y, gradientEndColor);
	    } else {
		gPaint1 = new GradientPaint(x, y, shadow, x + w / 2, y,
			disabledGradientColor);
		gPaint2 = new GradientPaint(x + w / 2, y,
			disabledGradientColor, x + w + endOffset, y,
			gradientEndColor);
	    }

	    Graphics2D g2 = (Graphics2D) g;
	    g2.setPaint(gPaint1);
	    g2.fillRect(x + 2, y + 2, w / 2, h - 2);

	    g2.setPaint(gPaint2);
	    // Example with w = 100 on a normal tab: the first fill covers x+2 to x+52, and the second
	    // starts at x+52 with width 50 - 8 = 42, ending at x+94. An extended tab gets width 27.
	    g2.fillRect(x + 2 + w / 2, y + 2, w / 2 - tabOverlap, h - 2);
	}

    }

    protected final void paintText(Graphics g, int tabPlacement, Font font,
	    FontMetrics metrics, int tabIndex, String title,
	    Rectangle textRectangle, boolean isSelected) {
	g.setFont(font);

	// A non-null view means the title is HTML and paints itself.
	View v = getTextViewForTab(tabIndex);
	if (v != null) {
	    // html
	    v.paint(g, textRectangle);
	} else {
	    // plain text
	    int mnemonicIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);

	    if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
		if (isSelected) {
		    g.setColor(selectedTextColor);
		} else {
		    g.setColor(tabPane.getForegroundAt(tabIndex));
		}
		// The baseline is the rectangle top plus the font ascent; the character at mnemonicIndex
		// is underlined.
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
			mnemonicIndex, textRectangle.x, textRectangle.y
				+ metrics.getAscent());
	    } else { // tab disabled
		// A disabled title is drawn as a brighter copy, then a darker copy shifted one pixel up
		// and left, giving an engraved look in the tab's background colors.
		g.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
			mnemonicIndex, textRectangle.x, textRectangle.y
				+ metrics.getAscent());
		g.setColor(tabPane.getBackgroundAt(tabIndex).darker());
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
			mnemonicIndex, textRectangle.x - 1, textRectangle.y
				+ metrics.getAscent() - 1);
	    }
	}

    }

    @Override
    protected final BaseTabbedPaneUI.BaseArrowButton createArrowButton(int dir) {
	// The tab row's scroll buttons use this class.
	return new ArrowButton(dir);
    }

    protected final class ArrowButton extends
	    BaseTabbedPaneUI.BaseArrowButton {

	/**
	 * Constructs an arrow button.
	 * 
	 * @param direction
	 *            the arrow direction
	 */
	public ArrowButton(int direction) {
	    super(direction);
	    // Rollover tracking is needed because paint draws a bevel only while the mouse is over the
	    // button.
	    setRolloverEnabled(true);
	}

	public final Dimension getPreferredSize() {
	    // 16 pixels wide and as high as a tab (25); the 0 is passed because the height ignores
	    // placement.
	    return new Dimension(16, StyledTabUI.this.calculateMaxTabHeight(0));
	}

	public final void paint(Graphics g) {

	    int width = getSize().width;
	    int height = getSize().height;

	    Color oldColor = g.getColor();
	    boolean isPressed = getModel().isPressed();
	    boolean isRollover = getModel().isRollover();
	    boolean enabled = this.isEnabled();

	    Color borderColor = StyledTabUI.this.shadow;

	    g.setColor(getBackground());
	    g.fillRect(0, 0, width, height);

	    // paint border first
	    g.setColor(borderColor);
	    // A WEST button has its border on the left edge; other directions draw it on the column at
	    // width-2.
	    if (direction ==(SwingConstants.WEST)) {
		g.drawLine(0, 0, 0, height - 1);
		g.drawLine(width - 1, 0, width - 1, 0);
	    } else {
		g.drawLine(width - 2, height - 1, width - 2, 0);
	    }
	    g.drawLine(0, 0, width - 2, 0);

	    // left
	    if (isRollover) {

		Color c1;
		Color c2;
		// When not pressed, white goes top-left and shadow right, so the button looks raised.
		// Pressing swaps the two, so it looks sunken.
		if (isPressed) {
		    c1 = StyledTabUI.selectedTextColor;
		    c2 = StyledTabUI.this.shadow;
		} else {
		    c1 = StyledTabUI.this.shadow;
		    c2 = StyledTabUI.selectedTextColor;
		}
		g.setColor(c2);
		if (direction == (SwingConstants.WEST)) {
		    g.drawLine(1, 1, 1, height - 1);
		    g.drawLine(1, 1, width - 2, 1);

		    // right
		    g.setColor(c1);
		    g.drawLine(width - 1, height - 1, width - 1, 1);
		} else {
		    g.drawLine(0, 1, 0, height - 1);
		    g.drawLine(0, 1, width - 3, 1);
		    // right
		    g.setColor(c1);
		    g.drawLine(width - 3, height - 1, width - 3, 1);
		}

	    }

	    // if too small, leave now
	    if (height < 5 || width < 5) {
		// Below 5 pixels in either direction only the border and bevel are drawn.
		g.setColor(oldColor);
		return;
	    }

	    if (isPressed) {
		// Pressing shifts the arrow one pixel down and right; the shift is undone after painting.
		g.translate(1, 1);
	    }

	    // Draw the arrow
	    int size = Math.min((height - 4) / 3, (width - 4) / 3);
	    // Example for a 16×25 button: min((25-4)/3, (16-4)/3) = min(7, 4) = 4, placed at
	    // ((16-4)/2, (25-4)/2) = (6, 10). The size is never below 2.
	    size = Math.max(size, 2);
	    paintTriangle(g, (width - size) / 2, (height - size) / 2, size,
		    direction, enabled);

	    // Reset the Graphics back to it's original settings
	    if (isPressed) {
		g.translate(-1, -1);
	    }
	    // Restore the caller's color.
	    g.setColor(oldColor);
	}
    }

    // ////////////
    // tab background color
    // ////////////
    private static final Color selectedTabColor = com.zalbelix.UiConstants.accentColor;
    // ////////////
    // Theme color will dominate both end
    // ///////////
    private static final Color gradientEndColor = com.zalbelix.UiConstants.accentColor;
    /**
     * selectedTabColor and gradientEndColor share the accent color, and this field shares the
     * highlight color with disabledGradientColor. A selected tab's fill therefore runs accent,
     * highlight, toward accent.
     */
    private static final Color gradientStartColor = com.zalbelix.UiConstants.highlightColor;
    private static final Color disabledGradientColor = com.zalbelix.UiConstants.highlightColor;
    /**
     * Also serves as the light bevel color of the arrow buttons.
     */
    private static final Color selectedTextColor = Color.white;

}
