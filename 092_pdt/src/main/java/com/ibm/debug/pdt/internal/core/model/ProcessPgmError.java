package com.ibm.debug.pdt.internal.core.model;

/**
 * Lines the program wrote to its standard error.
 */
public class ProcessPgmError extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final String[] fLines;

	ProcessPgmError(Object source, DebuggeeProcess process, String[] lines)
	{
		super(source, process);
		fLines = lines;
	}

	public String[] getLines()
	{
		return fLines;
	}

	/**
	 * The listener must be an IProcessEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessEventListener) listener).programError(this);
	}
}
