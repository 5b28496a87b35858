package com.ibm.debug.pdt.internal.epdc;

/**
 * Reply made on this side for a request that got no reply within the connection timeout and was
 * cancelled. Its return code is ExecRc_RequestCancelled.
 */
public class ERepRequestCancelled extends EPDC_Reply
{
	public ERepRequestCancelled(EPDC_EngineSession engineSession)
	{
		super(engineSession);
		_return_code = IEPDCConstants.ExecRc_RequestCancelled;
	}

	@Override
	public String getDescription()
	{
		return "Request cancelled"; //$NON-NLS-1$
	}
}
