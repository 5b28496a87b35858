/*
 * ParserException subtype for a malformed range string; each constructor hands its message and
 * cause unchanged to the parent.
 */
package com.ibm.debug.internal.pdt.preferences;

public class InvalidRangeSyntax extends ParserException {

	/**
	 * Default serial ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see ParserException#ParserException(String)
	 */
	InvalidRangeSyntax(String message)
	{
		// This message-only constructor is package-private, so outside code can use only the other
		// three.
		super(message);
	}

	/**
	 * @see ParserException#ParserException()
	 */
	public InvalidRangeSyntax()
	{
		super();
	}

	/**
	 * @see ParserException#ParserException(String, Throwable)
	 */
	public InvalidRangeSyntax(String message, Throwable throwable)
	{
		super(message, throwable);
	}

	/**
	 * @see ParserException#ParserException(Throwable)
	 */
	public InvalidRangeSyntax(Throwable throwable)
	{
		super(throwable);
	}
}
