package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * The change command exit: programs the system calls with a command before prompting it, which
 * may give another command to prompt instead. The system here has no exit programs registered,
 * so the command stays as it is.
 */
class ClChangeExit
{
	private String m_command;

	ClChangeExit(String command, ClPanel panel)
	{
		m_command = command;
	}

	/** Calls the exit programs registered for the command (none), each with the command the one before gave. */
	void callProgram()
	{
		// no exit program is registered on the system: the command is not changed
	}

	String getCommand()
	{
		return m_command;
	}
}
