package com.ibm.debug.pdt.internal.core.model;

/**
 * The debugger has detached from a process.
 */
public class ProcessDetachedEvent extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	ProcessDetachedEvent(Object source, DebuggeeProcess process)
	{
		super(source, process);
	}

	/**
	 * The listener must be an IProcessEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessEventListener) listener).processDetached(this);
	}
}
