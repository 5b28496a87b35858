package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The data of a pointer expression node: its value (the address it holds) and the
 * representations it can be shown in. What it points to is asked for with
 * EReqExpressionPointerDeref.
 * <p>
 * Wire form after the common part (see EStdGenericNode), as for a scalar: the number of
 * representations (unsigned short), the current representation (unsigned short, 1-based), the
 * offset of the representations (unsigned shorts) and the offset of the value (EExtString).
 */
public class EStdPointerItem extends EStdGenericNode
{
	private int _currentRep;
	private int[] _reps;
	private String _value;

	EStdPointerItem(byte[] buffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(buffer, dis, session, POINTER_NODE);
		int numReps = dis.readUnsignedShort();
		_currentRep = dis.readUnsignedShort();
		_reps = readReps(buffer, dis.readInt(), numReps);
		int offset = dis.readInt();
		if (offset != 0)
			_value = new EExtString(new OffsetDataInputStream(buffer, offset), session).toString();
	}

	/**
	 * @return the address the pointer holds, in the current representation; empty when the
	 *         engine sent none
	 */
	public String getValue()
	{
		return _value == null ? "" : _value; //$NON-NLS-1$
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
		EPDC_DumpUtils.writeVariable(dos, "Value", _value); //$NON-NLS-1$
		writeReps(dos, _reps, _currentRep);
	}

	@Override
	public String getDescription()
	{
		return "Pointer item"; //$NON-NLS-1$
	}
}
