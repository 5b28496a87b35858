package com.ibm.debug.pdt.codecoverage.internal.core;

/**
 * Exception thrown when a function string cannot be parsed.
 */
public class CLParseException extends Exception
{
	private static final long serialVersionUID = -3160916070501677741L;

	/**
	 * @param msg The exception message
	 */
	public CLParseException(String msg) 
	{
		super(msg);
	}

	/**
	 * @param e The exception to be rethrown
	 */
	public CLParseException(Throwable e) 
	{
		// Wraps a lower-level failure; the message becomes the cause's toString().
		super(e);
	}
}
