/*
 * Reads the engine's reply to a convert-to-address request by taking an offset from the fixed part
 * and decoding the address text found there, and writes that text into the trace dump.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a convert expression to address request (73): the offset of the address (string).
 */
public class ERepStorageConvertToAddress extends EPDC_Reply
{
	private String _address;

	ERepStorageConvertToAddress(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int offset = dis.readInt();
		// An offset of 0 means the engine sent no address, so _address stays null and getAddress
		// returns null.
		if (offset != 0)
			_address = new EStdString(new OffsetDataInputStream(buff, offset), es).toString();
	}

	public String getAddress()
	{
		return _address;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Address", _address); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Convert expression to address"; //$NON-NLS-1$
	}
}
