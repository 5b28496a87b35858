package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reply 999: the engine failed and can take no more requests. The message text tells why.
 */
public class ERepEngineFailure extends ERepError
{
	ERepEngineFailure(byte[] buff, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buff, dis, engineSession);
		if (_return_code == 0)
			_return_code = IEPDCConstants.ExecRc_EngineFailure;
	}

	@Override
	public String getDescription()
	{
		return "Engine failure"; //$NON-NLS-1$
	}
}
