package com.zalbelix;

import com.zalbelix.messages.TextElements;
import com.zalbelix.validation.LineTransformer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 *
 *
 * This class is used to read out an input String and break it into
 * its tokens containing words or quoted Strings. Tokens are still separated by
 * delimiters like ",", "=", "(", ")" but they stay in the String when using
 * nextToken() or hasMoreElements(). Line breaks (\n, \n\r) are THROWN OUT
 * and just used as delimiter for two following words!
 */
public final class TextElementsValidator
{

	// Private members
	private StringTokenizer st;
	/**
	 * Final tokens, filled only by mergeQuoted. Separators are not included, and each quoted
	 * String is one entry.
	 */
	private ArrayList tokens = new ArrayList();
	private Iterator tokenIt;
	/**
	 * Counts separator tokens outside quotes that are not themselves a quote.
	 */
	int separatorCount = 0;

	/** Indicates the existence of quotes inside a quoted String */
	private boolean nestedQuotes = false;


	/**
	 * Creates a new tokenizer used to split a String by whitespace.
	 * New lines and empty lines are thrown out!
	 *
	 * @param text		Input String to be read
	 * @param otherSep	Other optional separator as whitespace
	 * @param errorID	Error type; it is not evaluated
	 */
	public TextElementsValidator(String text, String otherSep, byte errorID)
	{
		// Null text throws NullPointerException. Surrounding whitespace is trimmed before
		// splitting.
		if(text != null)
		{
			text = text.trim();
			// The quote is always a separator. Since delimiters are returned, each separator char
			// is its own token. For example, a,"b c" with otherSep ", " ends as [a, "b c"] with
			// separatorCount 1.
			String separators =  otherSep + "\"";
			st = new StringTokenizer(text, separators, true);

			// Put all tokens in a list
			ArrayList refTokens = new ArrayList(); //contains all tokens
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token == null) continue;
				refTokens.add(token);
			}
			mergeQuoted(refTokens,separators);
			tokenIt = tokens.iterator();
		}
		else
			throw new NullPointerException();
	}

	public TextElementsValidator(String text, String otherSep)
	{
		if(text != null)
		{
			text = text.trim();
			String separators =  otherSep + "\"";
			st = new StringTokenizer(text, separators, true);

			// Put all tokens in a list and detect consecutive separators
			ArrayList refTokens = new ArrayList(); //contains all tokens
			boolean previousWasSeparator = false;
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token == null) continue;

				// Two separator tokens in a row (quotes excluded) set nestedQuotes. For example,
				// "a, b" with otherSep ", " yields "," then " ".
				if (startsWithUnquotedDelimiter (token,separators))
				{
					if (previousWasSeparator)
						nestedQuotes = true;
					else
					{
						previousWasSeparator = true;
					}
				}
				else
				{
					previousWasSeparator = false;
				}
				refTokens.add(token);
			}
			mergeQuoted(refTokens,separators);
			tokenIt = tokens.iterator();
		}
		else
			throw new NullPointerException();
	}


	/**
	 *
	 *
	 * Returns the number of tokens in the tokens List
	 * 
	 * @return	Number of tokens without separators
	 */
	public final int getCount()
	{
		return tokens.size();
	}

	/**
	 *
	 *
	 * Merges all tokens which are enclosed in quotation marks before they are
	 * added to the List called tokens.
	 * 
	 * @param tokens	List of tokens to be merged
	 * @param separators	All separators, the quote included
	 */
	private void mergeQuoted(List tokens, String separators)
	{
		boolean inquote = false;
		String mergedString = "";
		for(int i = 0; i < tokens.size(); i++)
		{
			String token = (String) tokens.get(i);
			// An opening quote starts a merged String
			if(!inquote && token != null &&
				token.trim().startsWith("\""))
			{
				// An unclosed quote is never added, so every token after it is lost.
				inquote = true;
				mergedString += token;
			}
			else
			{
				if(inquote)
					mergedString += token;

				else
				{
					// Strip tabs or non-standard newlines
					token = token.replace('\t',' ');
					token = token.replace('\n',' ');
					token = token.replace('\r',' ');

					// Do not add empty tokens!
					if(!startsWithAny(token, separators) &&
						!"".equals(token.trim()))
							this.tokens.add(token);
					if (startsWithUnquotedDelimiter (token,separators))
						separatorCount++;
				}
				// A closing quote ends the merged String; a following non-separator token is appended
				if(token != null && token.trim().endsWith("\""))
				{
					inquote = false;
					if(i+1 < tokens.size() && !startsWithAny((String)tokens.get(i+1),separators))
						mergedString += (String) tokens.get(++i);
					this.tokens.add(mergedString);
					mergedString = "";
				}
			}
		}
	}

	/**
	 *
	 *
	 * This method is used to check if the input String starts with
	 * one of the characters from the String s (Lists don't have a "startsWith" method)
	 * 
	 * @param input 	Token from Iterator which has to be checked for errors
	 * @param s			String containing characters which will be checked for contains
	 * @return			Indicator if input starts with a character contained by String s
	 */
	private static boolean startsWithAny(String input, String s)
	{
		// An empty s always gives false.
		for(int k = 0; k < s.length(); k++)
		{
			if(input.startsWith(String.valueOf(s.charAt(k))))
				return true;
		}
		return false;
	}

	/**
	 * Checks if the input starts with one of the characters of s,
	 * but not with a quotation mark.
	 */
	private static boolean startsWithUnquotedDelimiter (String input, String s)
	{
		for(int k = 0; k < s.length(); k++)
		{
			// A quote never counts as a delimiter here.
			if (input.startsWith (String.valueOf(s.charAt(k))) &&
				!input.startsWith("\""))
				return true;
		}
		return false;
	}



	/**
	 * Returns the next token.
	 */
	public final String nextToken()
	{
		// Past the end this throws NoSuchElementException. An instance made with the no-argument
		// constructor has no iterator.
		return (String) tokenIt.next();
	}

	/**
	 * Tells if this tokenizer has any more tokens.
	 * 
	 * @return			Indicator if there are any tokens left
	 */
	public final boolean hasMoreTokens()
	{
		return tokenIt.hasNext();
	}

	/**
	 * Tells if the String given by the constructor contains quoted Strings
	 * which also contain quotation marks themselves.
	 * 
	 * @return	Indicator if constructor-String contains nested quotes
	 */
	public final boolean hasNestedQuotes()
	{
		return nestedQuotes;
	}

	/**
	 * Returns the number of separator tokens read outside of quoted Strings
	 * 
	 * @return int Count of separator tokens
	 */
	public final int getSeparatorCount()
	{
		return separatorCount;
	}

	public TextElementsValidator()
	{}



	// Package-private members
	/**
	 * Reads out the license key stored in lic.dat
	 * 
	 * @return Indicator if license key could be validated
	 */
	static boolean checkLicence(TextElements tot)
	{
		try
		{
			// lic.dat is read from the working directory. Line one holds the encoded expiry, line
			// two the encoded key.
			FileReader fr = new FileReader("lic.dat");
			BufferedReader bufRead = new BufferedReader(fr);
			String expDate = bufRead.readLine();
			String lickey = bufRead.readLine();
			if (lickey == null)
			{
				// A missing key is prompted for, encoded and written back, and line one is kept
				// unchanged.
				lickey = promptLicenceKey(tot);
				lickey = LineTransformer.encode(lickey);
				bufRead.close();
				fr.close();
				FileWriter fw = new FileWriter("lic.dat");
				fw.write(expDate + "\n");
				fw.write(lickey + "\n");
				fw.flush();
				fw.close();
			}
			if (!isValidKey(lickey))
			{
				throw new RuntimeException(tot.getWrongLicenseKeyMessage());
			}
			// The decoded expiry must be at least 20 characters long. Otherwise charAt throws, and
			// the generic message below is shown.
			expDate = LineTransformer.decode(expDate.trim());
			expDate = expDate.charAt(13)+""+expDate.charAt(15)+""+expDate.charAt(17)+""+expDate.charAt(19)
						+""+expDate.charAt(3)+""+expDate.charAt(5)+""+expDate.charAt(9);

			DateFormat date = new SimpleDateFormat("yyyyD");
			Date currentDate = new Date();
			int currentd = new Integer(date.format(currentDate)).intValue();
			int expDated = new Integer(expDate).intValue();
			// Both values are compared as integers. The expiry day itself still counts as valid.
			if (currentd <= expDated)
				return true;
			else
				return false;
		}
		catch(FileNotFoundException e)
		{
			// Only a missing file gets its own message. Any other failure ends in the generic one.
			throw new RuntimeException(tot.getLicenseNotFoundMessage());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Could not process licence file!");
		}
	}

	/**
	 * Validates the license key
	 * 
	 * @return Indicator if license key is correct
	 * @throws RuntimeException If given license key cold not be decoded
	 */
	private static boolean isValidKey(String lickey)
	{
		String decrypted = "";
		try
		{
			decrypted = LineTransformer.decode(lickey);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot decrypt licence key",e);
		}
		if (decrypted == null) return false;
		// The decoded key must have 10 chars, start with "LL", and the remaining 8 must parse as
		// an int.
		if (decrypted.length() != 10) return false;
		if (!decrypted.startsWith("LL")) return false;
		decrypted = decrypted.substring(2);
		try
		{
			// String in integer umwandeln
			Integer.parseInt(decrypted);
		}catch(Exception e)
		{
			return false;
		}
		int sum = 0;
		for(int i=0; i<decrypted.length(); i++)
		{
			String digit = decrypted.substring(i,i+1);
			sum += Integer.parseInt(digit);
		}
		// The 8 digits must add up to exactly 48.
		if (sum !=  48) return false;
		return true;
	}

	/**
	 * Displays a dialog for prompting a license key
	 * 
	 * @return The entered license key if it is valid, null otherwise
	 */
	private static String promptLicenceKey(TextElements tot)
	{
		// The dialog returns null if cancelled.
		String lickey = JOptionPane.showInputDialog(null,tot.getEnterLicenseKeyPrompt(),
			tot.getEnterLicenseKeyPrompt(),JOptionPane.QUESTION_MESSAGE);
		try
		{
			String encodedKey= LineTransformer.encode(lickey);
			// The raw key is returned, and the caller encodes it before storing.
			if (isValidKey(encodedKey)) return lickey;
			JOptionPane.showMessageDialog(null,tot.getWrongLicenseKeyMessage());
			return null;
		}
		catch (Exception e)
		{
			throw new RuntimeException(tot.getWrongLicenseKeyMessage());
		}
	}
}
