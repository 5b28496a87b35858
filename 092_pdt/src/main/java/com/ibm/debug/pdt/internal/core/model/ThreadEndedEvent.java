package com.ibm.debug.pdt.internal.core.model;

/**
 * A thread has ended.
 */
public class ThreadEndedEvent extends ThreadEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	ThreadEndedEvent(Object source, DebuggeeThread thread)
	{
		super(source, thread);
	}

	/**
	 * The listener must be an IThreadEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IThreadEventListener) listener).threadEnded(this);
	}
}
