package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

/**
 * A process has stopped.
 */
public class ProcessStoppedEvent extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final ProcessStopInfo fStopInfo;

	ProcessStoppedEvent(Object source, DebuggeeProcess process, ProcessStopInfo stopInfo)
	{
		super(source, process);
		fStopInfo = stopInfo;
	}

	public ProcessStopInfo getProcessStopInfo()
	{
		return fStopInfo;
	}

	/**
	 * @return the id of the thread that stopped the process
	 */
	public int getStoppingThreadId()
	{
		return fStopInfo.getStoppingThreadId();
	}

	public DebuggeeThread getStoppingThread()
	{
		return getProcess().getThread(getStoppingThreadId());
	}

	/**
	 * The listener must be an IProcessEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessEventListener) listener).processStopped(this);
	}
}
