package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a string find request (24): where the text was found.
 * <p>
 * Fixed part after the reply header: the line number (int) and the column number (int), both
 * 0 when the text was not found.
 */
public class ERepStringFind extends EPDC_Reply
{
	private int _lineNumber;
	private int _columnNumber;

	ERepStringFind(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		_lineNumber = dis.readInt();
		_columnNumber = dis.readInt();
	}

	public int getLineNumber()
	{
		return _lineNumber;
	}

	public int getColumnNumber()
	{
		return _columnNumber;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Line", _lineNumber); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Column", _columnNumber); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Find string"; //$NON-NLS-1$
	}
}
