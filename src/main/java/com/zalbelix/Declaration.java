package com.zalbelix;

import com.zalbelix.editor.SyntaxStyle;
import com.zalbelix.editor.Token;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;

/**
 * One language element, given by a space-separated syntax string plus an optional description,
 * hint and example.
 */
public final class Declaration
{
	private String syntax = null;
	private String description = null;
	private boolean explicit = false;
	private String hint = null;
	private String example = null;
	private String category = null;

	/**
	 * Creates a new Declaration which is not marked as explicit
	 *
	 */
	public Declaration(String syntax, String description, byte marker)
	{
		// marker is not read. The only difference from the two-argument constructor is that
		// explicit stays false.
		this.syntax = syntax;
		this.description = description;
	}

	/**
	 * Creates a new Declaration
	 *
	 */
	public Declaration(String syntax, String description)
	{
		this.syntax = syntax;
		this.description = description;
		explicit = true;
	}

	public final String getSyntax()
	{
		return syntax;
	}

	public final String getDescription()
	{
		return description;
	}

	public final  boolean isExplicit()
	{
		return explicit;
	}

	public final String getHint()
	{
		return hint;
	}

	public final void setHint(String hint)
	{
		this.hint = hint;
	}

	public final String getFullDescription()
	{
		// A null or empty description yields the bare syntax, with no blank lines.
		if(description == null || "".equals(description))
			return syntax;
		return syntax + "\n\n" + description;
	}

	/**
	 * Creates a new Declaration without Description.
	 * 
	 */
	public Declaration(String syntax)
	{
		this.syntax = syntax;
		StringTokenizer st = new StringTokenizer(syntax, " ");
		// The token count is zero for an empty or all-space syntax.
		if(st.countTokens() <= 0)
			throw new RuntimeException(
					"Language element cannot be created from SyntaxString :"+syntax);
		// Check for parenthesis
		if(syntax.indexOf("(") > 0 && syntax.indexOf(")") < 0)
			throw new RuntimeException(
					"Language element cannot be created from SyntaxString. No matching bracket " +
					"found :"+syntax);
	}

	public final String getName()
	{
		StringTokenizer st = new StringTokenizer(syntax, " ");
		// The name is the first space-separated token, cut at its first bracket. For example,
		// "add(a, b)" gives "add".
		String name = st.nextToken();
		// {name} may contain bracket
		if(name.indexOf("(") > 0)
			name = name.substring(0, name.indexOf("("));
		return name;
	}

	/**
	 * Tells, if a declaration {name} has parameters or not
	 *
	 * @return Indicator whether parameters exist
	 */
	public final boolean hasParameters()
	{
		// The test is > 0, so a bracket at position 0 does not count as parameters.
		if(syntax.indexOf("(") > 0)
			return true;
		return false;
	}

	/**
	 * Tells, if a declaration {name} has conditions or not.
	 *
	 * @return Indicator whether condition exist
	 */
	public final boolean hasCondition()
	{
		// "<Condition>" at position 0 does not count either.
		if(syntax.indexOf("<Condition>") > 0)
			return true;
		return false;
	}

	/**
	 * Returns example text field
	 *
	 * @return Returns example.
	 */
	public final String getExample()
	{
		return example;
	}

	/**
	 * Stores example text field
	 *
	 * @param example The example to set.
	 */
	public final void setExample(String example)
	{
		this.example = example;
	}

	/**
	 * The token list must end with id 127, and styles must have an entry for every other id. The
	 * segment's count and offset are changed in place. The return value is the x after the last
	 * drawn token.
	 */
	public static int paintTokens(Segment segment, Token tokens,
		SyntaxStyle [] styles, TabExpander expander,
		Graphics graphics, int x, int y)
	{
		Font defaultFont = graphics.getFont();
		Color defaultColor = graphics.getColor();

		for(;;)
		{
			// The graphics object keeps the last applied style after the loop.
			byte id = tokens.id;
			// 127 marks the end of the token list
			if(id == 127)
				break;

			int length = tokens.length;
			// 0 means default style
			if(id == 0)
			{
				if(!defaultColor.equals(graphics.getColor()))
					graphics.setColor(defaultColor);
				if(!defaultFont.equals(graphics.getFont()))
					graphics.setFont(defaultFont);
			}
			else
				styles[id].applyTo(graphics,defaultFont);

			segment.count = length;
			x = Utilities.drawTabbedText(segment,x,y,graphics,
				expander,0);
			segment.offset += length;
			
			tokens = tokens.next;
		}
		
		return x;
	}

	/**
	 * Returns the category, the palette group the element is shown in
	 *
	 * @return Returns category.
	 */
	public final String getCategory()
	{
		return category;
	}

	/**
	 * Stores the category
	 *
	 * @param category The category to set.
	 */
	public final void setCategory(String category)
	{
		this.category = category;
	}

	/**
	 * The HTML shown for the element: the syntax, the description and the example. The description
	 * is HTML already; in syntax and example the angle brackets of the placeholders are escaped, so
	 * they are not read as tags, and the example's line breaks become <br>. An example that only
	 * repeats the syntax is not shown twice.
	 */
	public final String getHtml()
	{
		StringBuilder html = new StringBuilder("<html><body><b>");
		html.append(escape(syntax)).append("</b>");
		if(description != null && !"".equals(description))
			html.append("<br>").append(description);
		if(example != null && !example.equals(syntax))
			html.append("<br>Beispiel:<br><tt>").append(escape(example).replace("\n", "<br>")).append("</tt>");
		return html.append("</body></html>").toString();
	}

	private static String escape(String text)
	{
		return text.replace("<", "&lt;").replace(">", "&gt;");
	}

	private Declaration()
	{
	}

}
