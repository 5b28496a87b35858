package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.Serializable;

/**
 * Base of the data that an event breakpoint request (and its change item) carries beside the
 * common breakpoint fields: module load, watch, enhanced watch, occurrence and zero address data.
 * The subclasses define their own wire form; they are written at a known packet offset (see
 * {@link EPDC_Structures#output(java.io.DataOutputStream, int)}).
 */
public abstract class EStdEventBPData extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20090720L;

	/**
	 * Constructor for data built to be sent to the engine.
	 */
	EStdEventBPData(EPDC_EngineSession engineSession)
	{
		super(engineSession);
	}

	/**
	 * Constructor for data read from a packet; the subclass reads its fields from the stream.
	 */
	EStdEventBPData(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession)
	{
		super(packetBuffer, dis, engineSession);
	}
}
