package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a context qualifier request (211): the entries (functions) a context may stand for,
 * for example the instances of an ambiguous line.
 * <p>
 * Fixed part after the reply header: the number of entries (int), then their ids (int each).
 */
public class ERepContextQualGet extends EPDC_Reply
{
	private int[] _entryIDs = EMPTYINTARRAY;

	ERepContextQualGet(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int number = dis.readInt();
		if (number < 0 || number > buff.length / 4)
			throw new IOException("Invalid number of entries: " + number); //$NON-NLS-1$
		_entryIDs = new int[number];
		for (int i = 0; i < number; i++)
			_entryIDs[i] = dis.readInt();
	}

	public int[] getEntryIDs()
	{
		return _entryIDs;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 0; i < _entryIDs.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "Entry[" + i + "]", _entryIDs[i]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Context qualifiers"; //$NON-NLS-1$
	}
}
