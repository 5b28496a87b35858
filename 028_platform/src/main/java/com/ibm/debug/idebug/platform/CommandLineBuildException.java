package com.ibm.debug.idebug.platform;

/**
 * Thrown when the command line for a relaunch of the debugger cannot be built, because a value
 * it needs (the Java VM, its arguments, the install location or the product name) is not known.
 */
public class CommandLineBuildException
	extends Exception
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	public CommandLineBuildException(String message)
	{
		super(message);
	}
}
