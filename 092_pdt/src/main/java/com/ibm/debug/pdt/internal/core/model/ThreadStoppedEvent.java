package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

/**
 * A thread has stopped.
 */
public class ThreadStoppedEvent extends ThreadEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final ProcessStopInfo fStopInfo;

	ThreadStoppedEvent(Object source, DebuggeeThread thread, ProcessStopInfo stopInfo)
	{
		super(source, thread);
		fStopInfo = stopInfo;
	}

	public ProcessStopInfo getStopInfo()
	{
		return fStopInfo;
	}

	/**
	 * The listener must be an IThreadEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IThreadEventListener) listener).threadStopped(this);
	}
}
