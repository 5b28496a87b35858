package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a stack details request (218): the columns the engine shows for stack entries (see
 * ERepGetNextStackEntry.getColumns()).
 * <p>
 * Fixed part after the reply header: the number of columns (int) and the offset of the columns
 * (ERepGetProcessColumns, back to back).
 */
public class ERepStackDetailsGet extends EPDC_Reply
{
	private static final ERepGetProcessColumns[] EMPTYCOLUMNS = new ERepGetProcessColumns[0];

	private ERepGetProcessColumns[] _columnInfo = EMPTYCOLUMNS;

	ERepStackDetailsGet(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > buff.length / 8)
				throw new IOException("Invalid number of columns: " + number); //$NON-NLS-1$
			DataInputStream columnStream = new OffsetDataInputStream(buff, offset);
			_columnInfo = new ERepGetProcessColumns[number];
			for (int i = 0; i < number; i++)
				_columnInfo[i] = new ERepGetProcessColumns(buff, columnStream, es);
		}
	}

	public int getNumColumns()
	{
		return _columnInfo.length;
	}

	public ERepGetProcessColumns[] getColumnInfo()
	{
		return _columnInfo;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Num_Columns", _columnInfo.length); //$NON-NLS-1$
		for (int i = 0; i < _columnInfo.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "Index[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_columnInfo[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Stack details"; //$NON-NLS-1$
	}
}
