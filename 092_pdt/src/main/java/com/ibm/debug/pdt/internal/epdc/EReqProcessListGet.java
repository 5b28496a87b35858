package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks the engine for the processes of its system, with the values of the given columns of the
 * process list (see EReqProcessDetailsGet); the engine answers with ERepProcessListGet.
 * <p>
 * Request format after the header: the number of columns (int) and the offset of the column ids,
 * then the column ids (int each).
 */
public class EReqProcessListGet extends EPDC_Request
{
	private static final int FIXED_LENGTH = 8;

	private int[] _columnIDs;

	public EReqProcessListGet(int[] columnIDs, EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_ProcessListGet, engineSession);
		_columnIDs = (columnIDs == null) ? new int[0] : columnIDs;
	}

	EReqProcessListGet(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number < 0 || number > buffer.length / 4)
			throw new IOException("Invalid number of process list columns: " + number); //$NON-NLS-1$
		_columnIDs = new int[number];
		if (number > 0 && offset != 0)
		{
			DataInputStream idStream = new OffsetDataInputStream(buffer, offset);
			for (int i = 0; i < number; i++)
				_columnIDs[i] = idStream.readInt();
		}
	}

	/**
	 * @return the ids of the columns asked for
	 */
	public int[] getColumnIDs()
	{
		return _columnIDs;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + 4 * _columnIDs.length;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_columnIDs.length);
		dos.writeInt(_columnIDs.length == 0 ? 0 : getFixedLen() + super.getVarLen());
		for (int id : _columnIDs)
			dos.writeInt(id);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 0; i < _columnIDs.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "ColumnID[" + i + "]", _columnIDs[i]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Get process list"; //$NON-NLS-1$
	}
}
