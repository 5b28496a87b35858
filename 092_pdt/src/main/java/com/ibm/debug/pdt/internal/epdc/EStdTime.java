/*
 * Reads a time of day from an EPDC stream as three unsigned 16-bit values (seconds, minutes and
 * hours) and writes them out for memory debugging.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdTime extends EPDC_Structures
{
	private int _secs, _minutes, _hours;
	/**
	 * Three unsigned two-byte values make six fixed bytes, and getVarLen reports no variable part.
	 */
	static private int FIXED_LENGTH = 6;
	EStdTime(DataInputStream pBuf) throws IOException
	{
		_secs = pBuf.readUnsignedShort();
		_minutes = pBuf.readUnsignedShort();
		_hours = pBuf.readUnsignedShort();
	}

	int getFixedLen() {return FIXED_LENGTH;}
	int getVarLen()	  {return 0;}

	// memory debugging
	public void writeEPDC(DataOutputStream dos)
	{
		try {
			EPDC_DumpUtils.writeVariable(dos, "Seconds", _secs);
			EPDC_DumpUtils.writeVariable(dos, "Minutes", _minutes);
			EPDC_DumpUtils.writeVariable(dos, "Hours", _hours);
		} catch (IOException e) {}
	}

	public String getDescription() {
		return "Time";
	}
}
