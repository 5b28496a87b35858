package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reply to a command log request (44) or a hidden command log request (77). A command may run
 * the program, so the reply reports where and why it stopped (see ERepAbstractExecute); the
 * command's output comes in log change packets.
 */
public class ERepCommandLog extends ERepAbstractExecute
{
	ERepCommandLog(byte[] buffer, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buffer, dis, es);
	}

	@Override
	public String getDescription()
	{
		return "Command log"; //$NON-NLS-1$
	}
}
