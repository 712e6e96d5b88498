package com.zalbelix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains generic static fields.
 *
 */
public final class UiConstants
{
	/**
	 * Font used for menu display
	 */
	public static final Font menuFont = new Font("Arial", Font.BOLD, 13);

	public static final Font labelFont = new Font("Arial", Font.BOLD, 13);

	/**
	 * Names of the predefined data types
	 */
	public static final List typeNames = new ArrayList();
	/**
	 * Filled once when the class is loaded, in this order.
	 */
	static
	{
		UiConstants.typeNames.add("String");
		UiConstants.typeNames.add("Integer");
		UiConstants.typeNames.add("Map");
		UiConstants.typeNames.add("List");
		UiConstants.typeNames.add("Frame");
		UiConstants.typeNames.add("Button");
		UiConstants.typeNames.add("Color");
		UiConstants.typeNames.add("Image");
		UiConstants.typeNames.add("Paint");
		UiConstants.typeNames.add("GifCreator");
		UiConstants.typeNames.add("Class");
		UiConstants.typeNames.add("ActionListener");
		UiConstants.typeNames.add("GraphicalComponent");
	}

	/**
	 * Accent color
	 */
	public static final Color accentColor = new Color(120, 210, 40);

	/**
	 * Highlighted color
	 */
	public static final Color highlightColor = new Color(130, 225, 60);

	/**
	 * Color of the dialogs' titled borders
	 */
	public static final Color BORDER_COLOR = Color.gray;

	/**
	 * Font of the editor tabs' titles
	 */
	public static final Font DEFAULT_FONT = new Font("Arial", Font.PLAIN, 13);

	/*
	 * Logo image
	 */
	public static final Image logoImage = Toolkit.getDefaultToolkit().getImage("mango.gif");
	/**
	 * Toolkit loads images lazily from paths relative to the working directory. A missing file
	 * does not throw here.
	 */
	public static final Image logoImageAlt = Toolkit.getDefaultToolkit().getImage("mango2.gif");

}
