package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Part get request (8): asks the engine for lines of a view file of a part: their text, prefix
 * and flags (see ERepPartGet).
 * <p>
 * Request format after the header: the part id (int), the view (short), the source file index
 * (short), the first line (int) and the number of lines (int).
 */
public class EReqPartGet extends EPDC_Request
{
	private static final int FIXED_LENGTH = 16;

	private int _partID;
	private short _viewNum;
	private short _srcFileIndex;
	private int _startLine;
	private int _numberOfLines;

	public EReqPartGet(int partID, short viewNum, short srcFileIndex, int startLine, int numberOfLines, EPDC_EngineSession engineSession)
	{
		super(8, engineSession);
		_partID = partID;
		_viewNum = viewNum;
		_srcFileIndex = srcFileIndex;
		_startLine = startLine;
		_numberOfLines = numberOfLines;
	}

	EReqPartGet(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_partID = dis.readInt();
		_viewNum = dis.readShort();
		_srcFileIndex = dis.readShort();
		_startLine = dis.readInt();
		_numberOfLines = dis.readInt();
	}

	public int getPartID()
	{
		return _partID;
	}

	public short getViewNum()
	{
		return _viewNum;
	}

	public short getSrcFileIndex()
	{
		return _srcFileIndex;
	}

	public int getStartLine()
	{
		return _startLine;
	}

	public int getNumberOfLines()
	{
		return _numberOfLines;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_partID);
		dos.writeShort(_viewNum);
		dos.writeShort(_srcFileIndex);
		dos.writeInt(_startLine);
		dos.writeInt(_numberOfLines);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Part_ID", _partID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "View", _viewNum); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Source_File_Index", _srcFileIndex); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Start_Line", _startLine); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Number_Of_Lines", _numberOfLines); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Get lines of a part"; //$NON-NLS-1$
	}
}
