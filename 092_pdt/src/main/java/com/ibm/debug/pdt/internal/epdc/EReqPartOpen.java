package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Part open request (17): asks the engine to find and verify a view file of a part; the part's
 * new state comes in a part change packet (see ERepPartOpen).
 * <p>
 * Request format after the header: the part id (int), the view (short) and the source file index
 * (short).
 */
public class EReqPartOpen extends EPDC_Request
{
	private static final int FIXED_LENGTH = 8;

	private int _partID;
	private short _viewNum;
	private short _srcFileIndex;

	public EReqPartOpen(int partID, short viewNum, short srcFileIndex, EPDC_EngineSession engineSession)
	{
		super(17, engineSession);
		_partID = partID;
		_viewNum = viewNum;
		_srcFileIndex = srcFileIndex;
	}

	EReqPartOpen(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_partID = dis.readInt();
		_viewNum = dis.readShort();
		_srcFileIndex = dis.readShort();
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
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Part_ID", _partID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "View", _viewNum); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Source_File_Index", _srcFileIndex); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Open a part"; //$NON-NLS-1$
	}
}
