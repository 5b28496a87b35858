package com.ibm.debug.internal.pdt.preferences;

/**
 * Thrown when a preference set document cannot be read into preference set elements.
 */
public class ParserException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ParserException()
	{
		super();
	}

	public ParserException(String message)
	{
		super(message);
	}

	public ParserException(Throwable cause)
	{
		super(cause);
	}

	public ParserException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
