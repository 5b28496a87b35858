package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;

/**
 * Thrown when the engine answered a request with a non-zero return code. The message is the
 * message text of the reply.
 */
public class EngineRequestErrorException extends EngineRequestException
{
	private static final long serialVersionUID = 20050525L;

	private transient EPDC_Reply fReply;

	public EngineRequestErrorException(EPDC_Reply reply)
	{
		super(reply.getMessageText());
		fReply = reply;
	}

	/**
	 * @return the failing reply
	 */
	public EPDC_Reply getReply()
	{
		return fReply;
	}

	/**
	 * @return the return code of the failing reply
	 */
	public int getReturnCode()
	{
		return fReply == null ? 0 : fReply.getReturnCode();
	}
}
