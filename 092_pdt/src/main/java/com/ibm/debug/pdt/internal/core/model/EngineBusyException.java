/*
 * Signals that a request could not be taken; one form names the request alone, the other also
 * binds the group id into its localized message.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

import org.eclipse.osgi.util.NLS;

public class EngineBusyException extends EngineRequestException
{
	private static final long serialVersionUID = 20050525L;

	public EngineBusyException(EPDC_Request request)
	{
		super(NLS.bind(PICLMessages.CRRDG3061W, request.toString()));
	}

	public EngineBusyException(EPDC_Request request, int groupId)
	{
		super(NLS.bind(PICLMessages.CRRDG3251W, new Object[] { request, Integer.valueOf(groupId) }));
	}
}
