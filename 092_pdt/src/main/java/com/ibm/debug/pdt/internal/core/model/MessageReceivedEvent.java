package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/**
 * The engine sent a message with a successful reply.
 */
public class MessageReceivedEvent extends DebugEngineEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final String fMessage;
	private final EPDC_Request fRequest;

	MessageReceivedEvent(DebugEngine engine, String message, EPDC_Request request)
	{
		super(engine);
		fMessage = message;
		fRequest = request;
	}

	public String getMessage()
	{
		return fMessage;
	}

	public EPDC_Request getRequest()
	{
		return fRequest;
	}

	/**
	 * The listener must be an IDebugEngineEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IDebugEngineEventListener) listener).messageReceived(this);
	}
}
