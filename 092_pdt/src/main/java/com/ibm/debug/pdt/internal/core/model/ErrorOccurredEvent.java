package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/**
 * The engine answered a request with an error.
 */
public class ErrorOccurredEvent extends DebugEngineEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final transient EPDC_Reply fReply;

	ErrorOccurredEvent(DebugEngine engine, EPDC_Reply reply)
	{
		super(engine);
		fReply = reply;
	}

	public EPDC_Reply getReply()
	{
		return fReply;
	}

	/**
	 * @return the request that failed, or null if it is not known
	 */
	public EPDC_Request getRequest()
	{
		return fReply.getRequest();
	}

	public String getMessage()
	{
		return fReply.getMessageText();
	}

	public int getReturnCode()
	{
		return fReply.getReturnCode();
	}

	/**
	 * The listener must be an IDebugEngineEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IDebugEngineEventListener) listener).errorOccurred(this);
	}
}
