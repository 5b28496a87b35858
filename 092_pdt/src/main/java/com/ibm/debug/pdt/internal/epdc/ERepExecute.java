package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reply to an execute request (run, step, run to or jump to a location). All fields are parsed
 * by ERepAbstractExecute.
 */
public class ERepExecute extends ERepAbstractExecute
{
	ERepExecute(byte[] buffer, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buffer, dis, es);
	}

	@Override
	public String getDescription()
	{
		return "Execute"; //$NON-NLS-1$
	}
}
