package com.zalbelix;

/**
 * Checked exception carrying an error message
 * 
 */
public final class ValidationException extends Exception
{
	/**
	 * Creates a new exception
	 * 
	 * @param msg Error message
	 */
	public ValidationException(String msg)
	{
		// This is a checked exception, so callers must catch or declare it. It carries a message
		// but no cause.
		super(msg);
	}
}
