package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reply to a process attach request (46 or 49): the engine has attached to a running process and
 * reports it. Same fields as the prepare program reply.
 */
public class ERepProcessAttach extends ERepPreparePgm
{
	ERepProcessAttach(byte[] buffer, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buffer, dis, es);
	}

	@Override
	public String getDescription()
	{
		return "Attach to a process"; //$NON-NLS-1$
	}
}
