package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * Thrown when a string cannot be parsed. The message holds the string that was being parsed at the time of the exception.
 *
 */
public class CLParseException extends Exception
{
	/** Generated serial UID */
	private static final long serialVersionUID = -3160916070501677741L;

	/**
	 * Creates a parse exception based on the string that was being parsed at the time that this exception was thrown.
	 *
	 * @param msg
	 *            A string representation of the basic message stored by this {@link CLParseException}.
	 */
	public CLParseException(String msg)
	{
		// parse passes the whole input string, so the message is the text that failed to parse.
		super(msg);
	}

	/**
	 * Creates a parse exception with the given cause.
	 *
	 * @param cause
	 */
	public CLParseException(Throwable cause)
	{
		// Wraps an underlying failure, and the message then comes from the cause's toString().
		super(cause);
	}

}
