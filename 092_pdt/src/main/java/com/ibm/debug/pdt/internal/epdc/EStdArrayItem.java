package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The data of an array expression node: the number of its elements and the representations it
 * can be shown in.
 * <p>
 * Wire form after the common part (see EStdGenericNode): the number of representations (unsigned short), the current
 * representation (unsigned short, 1-based), the offset of the representations (unsigned shorts)
 * and the number of elements (int).
 */
public class EStdArrayItem extends EStdGenericNode
{
	private int _currentRep;
	private int[] _reps;
	private int _itemCount;

	EStdArrayItem(byte[] buffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(buffer, dis, session, ARRAY_NODE);
		int numReps = dis.readUnsignedShort();
		_currentRep = dis.readUnsignedShort();
		_reps = readReps(buffer, dis.readInt(), numReps);
		_itemCount = dis.readInt();
	}

	public int getItemCount()
	{
		return _itemCount;
	}

	public int getCurrentRep()
	{
		return _currentRep;
	}

	public int[] getArrayOfReps()
	{
		return _reps;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "ItemCount", _itemCount); //$NON-NLS-1$
		writeReps(dos, _reps, _currentRep);
	}

	@Override
	public String getDescription()
	{
		return "Array item"; //$NON-NLS-1$
	}
}
