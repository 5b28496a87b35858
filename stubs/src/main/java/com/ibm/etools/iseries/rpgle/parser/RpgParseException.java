// Stand-in for the RPG ILE parser's RpgParseException (outside code, not on any registry): stops a parse that cannot
// go on, telling where and with which message.
package com.ibm.etools.iseries.rpgle.parser;

import org.eclipse.jface.text.Position;

public class RpgParseException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final Position position;
	private final String parserMessage;
	private final transient RpgPrsStream prsStream;

	public RpgParseException(String message, Position position, String parserMessage, RpgPrsStream prsStream)
	{
		super(message + ": " + parserMessage + " at " + position); //$NON-NLS-1$ //$NON-NLS-2$
		this.position = position;
		this.parserMessage = parserMessage;
		this.prsStream = prsStream;
	}

	public Position getPosition()
	{
		return position;
	}

	public String getParserMessage()
	{
		return parserMessage;
	}

	public RpgPrsStream getPrsStream()
	{
		return prsStream;
	}
}
