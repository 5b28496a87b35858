package com.ibm.debug.pdt.internal.core.model;

/**
 * A thread has been added to a process.
 */
public class ThreadAddedEvent extends ThreadEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	ThreadAddedEvent(Object source, DebuggeeThread thread)
	{
		super(source, thread);
	}

	/**
	 * The listener must be an IProcessEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessEventListener) listener).threadAdded(this);
	}
}
