package com.ibm.debug.pdt.internal.core.model;

/**
 * An event about a debuggee thread.
 */
public abstract class ThreadEvent extends ModelEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final DebuggeeThread fThread;

	ThreadEvent(Object source, DebuggeeThread thread)
	{
		super(source);
		fThread = thread;
	}

	public DebuggeeThread getThread()
	{
		return fThread;
	}

	public DebuggeeProcess getProcess()
	{
		return fThread.getProcess();
	}
}
