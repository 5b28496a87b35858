package com.ibm.debug.pdt.internal.epdc;

/**
 * Reply made by the read thread when reading from the engine fails. The connection to the debug engine failed.
 */
public class ERepConnectionError extends ERepError
{
	public ERepConnectionError(EPDC_EngineSession engineSession, Throwable exception)
	{
		super(engineSession, IEPDCConstants.ExecRc_ConnectionError, exception);
		_reply_code = IEPDCConstants.ExecRc_ConnectionError;
	}

	@Override
	public String getDescription()
	{
		return "Connection error"; //$NON-NLS-1$
	}
}
