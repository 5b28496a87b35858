package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a types request (209): the types of a language (see EReqTypesNumGet).
 * <p>
 * Fixed part after the reply header: the number of types (int) and the offset of the types
 * (ERepTypesAndRepsGetNext, back to back).
 */
public class ERepTypesNumGet extends EPDC_Reply
{
	private static final ERepTypesAndRepsGetNext[] EMPTYTYPES = new ERepTypesAndRepsGetNext[0];

	private ERepTypesAndRepsGetNext[] _types = EMPTYTYPES;

	ERepTypesNumGet(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > buff.length / 16)
				throw new IOException("Invalid number of types: " + number); //$NON-NLS-1$
			DataInputStream typeStream = new OffsetDataInputStream(buff, offset);
			_types = new ERepTypesAndRepsGetNext[number];
			for (int i = 0; i < number; i++)
				_types[i] = new ERepTypesAndRepsGetNext(buff, typeStream, es);
		}
	}

	public ERepTypesAndRepsGetNext[] getTypes()
	{
		return _types;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 0; i < _types.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "Type[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_types[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Get types"; //$NON-NLS-1$
	}
}
