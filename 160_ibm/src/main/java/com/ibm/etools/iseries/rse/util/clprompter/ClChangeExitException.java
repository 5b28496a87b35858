package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * Thrown when the change command exit gave the command to prompt; the command is that one.
 */
class ClChangeExitException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String m_command;

	ClChangeExitException(String command)
	{
		super(command);
		m_command = command;
	}

	String getCommand()
	{
		return m_command;
	}
}
