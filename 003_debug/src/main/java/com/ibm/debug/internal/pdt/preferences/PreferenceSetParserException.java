/*
 * Parse error raised for a preference set; like the page-level exception, it adds no state and
 * hands its message and cause unchanged to ParserException.
 */
package com.ibm.debug.internal.pdt.preferences;

public class PreferenceSetParserException extends ParserException
{
	private static final long serialVersionUID = 1L;
	
	public PreferenceSetParserException()
	{
		super();
	}
	
	public PreferenceSetParserException(String aMessage)
	{
		super(aMessage);
	}
	
	public PreferenceSetParserException(Throwable aCause)
	{
		super(aCause);
	}

	public PreferenceSetParserException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
