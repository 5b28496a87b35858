package com.ibm.etools.iseries.rse.util.clprompter;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * A value or command that breaks CL syntax, with the message that tells the user of it.
 */
public class ClSyntaxException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final SystemMessage m_msg;
	private final boolean m_missingQuotes;

	public ClSyntaxException(SystemMessage msg)
	{
		this(msg, false);
	}

	/**
	 * @param missingQuotes whether the fault is only that the value needs quotes
	 */
	public ClSyntaxException(SystemMessage msg, boolean missingQuotes)
	{
		super(msg == null ? null : msg.getLevelOneText());
		m_msg = msg;
		m_missingQuotes = missingQuotes;
	}

	public SystemMessage getSystemMessage()
	{
		return m_msg;
	}

	public boolean isMissingQuotes()
	{
		return m_missingQuotes;
	}
}
