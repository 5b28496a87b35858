package com.ibm.debug.pdt.internal.core.model;

/**
 * The model has been brought up to date with a reply of the engine.
 */
public class ModelStateReadyEvent extends DebugEngineEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final short fEventCode;

	ModelStateReadyEvent(DebugEngine engine, short eventCode)
	{
		super(engine);
		fEventCode = eventCode;
	}

	public short getEventCode()
	{
		return fEventCode;
	}

	/**
	 * The listener must be an IDebugEngineEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IDebugEngineEventListener) listener).modelStateChanged(this);
	}
}
