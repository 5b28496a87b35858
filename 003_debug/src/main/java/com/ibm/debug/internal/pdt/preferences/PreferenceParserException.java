/*
 * Parse error raised for preference elements; it adds no state, and each of its four constructors
 * passes the message and cause straight to ParserException.
 */
package com.ibm.debug.internal.pdt.preferences;

public class PreferenceParserException extends ParserException
{
	private static final long serialVersionUID = 1L;
	
	public PreferenceParserException()
	{
		super();
	}
	
	public PreferenceParserException(String aMessage)
	{
		super(aMessage);
	}
	
	public PreferenceParserException(Throwable aCause)
	{
		super(aCause);
	}

	public PreferenceParserException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
