package com.ibm.debug.pdt.internal.epdc;

/**
 * Reply made by the read thread when reading from the engine fails. The connection to the debug engine was closed by the debugger.
 */
public class ERepConnectionTerminated extends ERepError
{
	public ERepConnectionTerminated(EPDC_EngineSession engineSession, Throwable exception)
	{
		super(engineSession, IEPDCConstants.ExecRc_ConnectionTerminated, exception);
	}

	@Override
	public String getDescription()
	{
		return "Connection terminated"; //$NON-NLS-1$
	}
}
