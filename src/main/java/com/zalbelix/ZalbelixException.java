package com.zalbelix;

/**
 * Checked exception with a message and an optional cause
 * 
 */
public final class ZalbelixException extends Exception
{
	/**
	 * Creates a new exception
	 *
	 * @param msg Error message
	 */
	public ZalbelixException(String msg)
	{
		super(msg);
	}

	/**
	 * Creates a new exception with nested exception
	 *
	 * @param msg Error message
	 * @param e Cause as exception object
	 */
	public ZalbelixException(String msg, Exception e)
	{
		// The cause is kept, so its stack trace is printed under this exception.
		super(msg, e);
	}
}
