package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One type of a language and the representations its values can be shown in, as sent in the
 * types reply (see ERepTypesNumGet).
 * <p>
 * Wire form (16 bytes): the type index (int), the default representation (unsigned short), the
 * number of representations (unsigned short), the offset of the representations (unsigned shorts,
 * back to back) and the offset of the type name.
 */
public class ERepTypesAndRepsGetNext extends EPDC_Structures
{
	private int _typeIndex;
	private int _defaultRep;
	private int[] _reps = EMPTYINTARRAY;
	private String _typeName;

	ERepTypesAndRepsGetNext(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		_typeIndex = dis.readInt();
		_defaultRep = dis.readUnsignedShort();
		int numReps = dis.readUnsignedShort();
		_reps = EStdGenericNode.readReps(buff, dis.readInt(), numReps);
		int offset = dis.readInt();
		if (offset != 0)
			_typeName = new EStdString(new OffsetDataInputStream(buff, offset), es).toString();
	}

	public int getTypeIndex()
	{
		return _typeIndex;
	}

	public String getTypeName()
	{
		return _typeName;
	}

	/**
	 * @return the representation values of this type are shown in by default (an index into the
	 *         engine's representation names)
	 */
	public int getDefaultRep()
	{
		return _defaultRep;
	}

	/**
	 * @return the representations values of this type can be shown in
	 */
	public int[] getReps()
	{
		return _reps;
	}

	@Override
	int getFixedLen()
	{
		return 16;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Type_Index", _typeIndex); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Type_Name", _typeName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Default_Rep", _defaultRep); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Reps", java.util.Arrays.toString(_reps)); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Type and representations"; //$NON-NLS-1$
	}
}
