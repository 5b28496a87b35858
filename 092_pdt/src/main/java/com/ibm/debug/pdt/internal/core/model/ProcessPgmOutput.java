package com.ibm.debug.pdt.internal.core.model;

/**
 * Lines the program wrote to its standard output.
 */
public class ProcessPgmOutput extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final String[] fLines;

	ProcessPgmOutput(Object source, DebuggeeProcess process, String[] lines)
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
		((IProcessEventListener) listener).programOutput(this);
	}
}
