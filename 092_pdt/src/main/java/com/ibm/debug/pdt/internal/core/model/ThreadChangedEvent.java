package com.ibm.debug.pdt.internal.core.model;

/**
 * The state of a thread has changed.
 */
public class ThreadChangedEvent extends ThreadEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	ThreadChangedEvent(Object source, DebuggeeThread thread)
	{
		super(source, thread);
	}

	/**
	 * The listener must be an IThreadEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IThreadEventListener) listener).threadChanged(this);
	}
}
