package com.zalbelix;

/**
 * Exception thrown if a feature cannot be executed due to lite version
 * 
 */
public final class FeatureUnavailableException extends RuntimeException
{

	/**
	 * Creates a new exception
	 * 
	 * @param msg Message relating to unavailable feature
	 */
	public FeatureUnavailableException(String msg)
	{
		// The note and download hint are always appended after the given text.
		super("Hinweis: \n" + msg +
		"\n\nNicht in dieser Version verf\u00fcgbar.\n" +
			"Die Vollversion kann hier heruntergeladen werden:" +
		"\nwww.product-site.example/download.html");
	}
}
