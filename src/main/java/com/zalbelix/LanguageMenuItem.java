package com.zalbelix;

import javax.swing.JMenuItem;

/**
 * Encapsulates a menu item for selection of solution files
 *
 */
public final class LanguageMenuItem extends JMenuItem
{
	/* Creates a new language menu item
	 * 
	 * @param title Menu item title
	 */
	public LanguageMenuItem(String title)
	{
		super(title);
		// This is the same font as the chapter submenus in LanguageMenu.
		setFont(UiConstants.menuFont);
	}
}
