package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A reply that carries only the common reply header (return code, message text and change
 * bits). Replies of codes that have no reply class of their own are decoded as this.
 */
public class EPDC_BasicReply extends EPDC_Reply
{
	EPDC_BasicReply(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
	}

	/**
	 * Builds a reply locally, with the given return code, for a request that received no reply
	 * of its own (for example a part of a multi-request).
	 */
	EPDC_BasicReply(int returnCode, EPDC_EngineSession es)
	{
		super(es);
		_return_code = returnCode;
	}

	@Override
	public String getDescription()
	{
		return "Basic reply"; //$NON-NLS-1$
	}
}
