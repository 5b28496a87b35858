package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One column of the process list the engine shows for attaching (see ERepProcessDetailsGet).
 * <p>
 * Wire form (8 bytes): column id (short), column width (short), offset of the column name.
 */
public class ERepGetProcessColumns extends EPDC_Structures
{
	private int _columnID;
	private int _width;
	private String _name;

	ERepGetProcessColumns(byte[] buffer, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buffer, dis, es);
		_columnID = dis.readUnsignedShort();
		_width = dis.readUnsignedShort();
		int offset = dis.readInt();
		if (offset != 0)
			_name = new EStdString(new OffsetDataInputStream(buffer, offset), es).toString();
	}

	public int getColumnID()
	{
		return _columnID;
	}

	public int getWidth()
	{
		return _width;
	}

	public String getName()
	{
		return _name;
	}

	@Override
	int getFixedLen()
	{
		return 8;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Column_ID", _columnID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Width", _width); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Name", _name); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Process column"; //$NON-NLS-1$
	}
}
