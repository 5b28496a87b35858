package com.ibm.debug.pdt.internal.core.model;

/**
 * A process has ended.
 */
public class ProcessEndedEvent extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	ProcessEndedEvent(Object source, DebuggeeProcess process)
	{
		super(source, process);
	}

	/**
	 * The listener must be an IProcessEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessEventListener) listener).processEnded(this);
	}
}
