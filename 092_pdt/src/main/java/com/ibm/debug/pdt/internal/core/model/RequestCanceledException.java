package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;

/**
 * Thrown when a request was cancelled (return code 996), for example because no reply came within
 * the connection timeout.
 */
public class RequestCanceledException extends EngineRequestErrorException
{
	private static final long serialVersionUID = 20050525L;

	public RequestCanceledException(EPDC_Reply reply)
	{
		super(reply);
	}

	@Override
	public String getMessage()
	{
		String text = super.getMessage();
		return text != null ? text : PICLMessages.picl_common_cancel_request;
	}
}
