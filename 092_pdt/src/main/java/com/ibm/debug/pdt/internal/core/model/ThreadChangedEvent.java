package com.ibm.debug.pdt.internal.core.model;

/**
 * The state of a thread has changed.
 */
public class ThreadChangedEvent extends ThreadEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	/** Whether the engine reported a change of the thread's state (running, stopped...) */
	private final boolean fStateChanged;

	ThreadChangedEvent(Object source, DebuggeeThread thread)
	{
		super(source, thread);
		fStateChanged = thread.getEpdcThread() != null && thread.getEpdcThread().isStateChanged();
	}

	/**
	 * @return true if the engine reported that the state of the thread (running, stopped,
	 *         terminated) changed, rather than only its other details
	 */
	public boolean isStateChanged()
	{
		return fStateChanged;
	}

	/**
	 * The listener must be an IThreadEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IThreadEventListener) listener).threadChanged(this);
	}
}
