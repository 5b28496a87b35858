package com.ibm.etools.iseries.rse.util.clprompter;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * A command that could not be retrieved, run or checked. The type tells why: 1 the system could
 * not be reached, 2 the definition could not be read, 3 the command was not found, 4 the user
 * may not use it; the system message, when there is one, tells the user.
 */
public class ClCommandException extends Exception
{
	private static final long serialVersionUID = 1L;

	static final int TYPE_SYSTEM = 1;
	static final int TYPE_DEFINITION = 2;
	static final int TYPE_NOT_FOUND = 3;
	static final int TYPE_NOT_AUTHORIZED = 4;

	private final SystemMessage m_msg;
	private final int m_type;

	public ClCommandException(SystemMessage msg)
	{
		this(msg, 0);
	}

	public ClCommandException(SystemMessage msg, int type)
	{
		super(msg == null ? null : msg.getLevelOneText());
		m_msg = msg;
		m_type = type;
	}

	public SystemMessage getSystemMessage()
	{
		return m_msg;
	}

	public int getType()
	{
		return m_type;
	}
}
