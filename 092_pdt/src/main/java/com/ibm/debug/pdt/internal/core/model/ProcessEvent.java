package com.ibm.debug.pdt.internal.core.model;

/**
 * An event about a debuggee process.
 */
public abstract class ProcessEvent extends ModelEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final DebuggeeProcess fProcess;

	ProcessEvent(Object source, DebuggeeProcess process)
	{
		super(source);
		fProcess = process;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}
}
