package com.ibm.debug.internal.pdt.preferences;

/**
 * Exceptions thrown while parsing page structure.
 *
 */
public class PageParserException extends ParserException {

	/**
	 * Default serial ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see ParserException#ParserException()
	 */
	public PageParserException()
	{
		// Every constructor only passes its arguments to ParserException. Callers can catch this
		// type alone or the broader ParserException.
		super();
	}

	/**
	 * @see ParserException#ParserException(String)
	 */
	public PageParserException(String message)
	{
		super(message);
	}

	/**
	 * @see ParserException#ParserException(Throwable)
	 */
	public PageParserException(Throwable throwable)
	{
		super(throwable);
	}

	/**
	 * @see ParserException#ParserException(String, Throwable)
	 */
	public PageParserException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
