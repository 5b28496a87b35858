package com.ibm.debug.pdt.internal.core.model;

/**
 * A process has been added to a debug engine.
 */
public class ProcessAddedEvent extends DebugEngineEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final DebuggeeProcess fProcess;

	ProcessAddedEvent(DebugEngine engine, DebuggeeProcess process)
	{
		super(engine);
		fProcess = process;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	/**
	 * The listener must be an IDebugEngineEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IDebugEngineEventListener) listener).processAdded(this);
	}
}
