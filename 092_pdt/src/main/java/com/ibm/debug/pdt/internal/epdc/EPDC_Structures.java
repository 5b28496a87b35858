package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the EPDC structures, the pieces that make up requests, replies and change items.
 */
public abstract class EPDC_Structures extends EPDC_Base
{
	protected EPDC_Structures()
	{
		super();
	}

	protected EPDC_Structures(EPDC_EngineSession engineSession)
	{
		super(engineSession);
	}

	protected EPDC_Structures(byte[] byteBuffer, EPDC_EngineSession engineSession)
	{
		super(byteBuffer, engineSession);
	}

	/**
	 * Constructor for a structure read from a packet. The subclass reads its fields from the
	 * stream; offsets in them are resolved against the packet bytes.
	 */
	protected EPDC_Structures(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession)
	{
		super(byteBuffer, engineSession);
	}

	/**
	 * Writes the structure when its variable data starts at the given packet offset. Structures
	 * without variable data ignore the offset.
	 */
	void output(DataOutputStream dos, int offset) throws IOException
	{
		output(dos);
	}
}
