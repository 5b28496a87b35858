package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Process attach request (46): asks the engine to attach to a running process; the engine
 * answers with an {@link ERepProcessAttach} that reports the process.
 * <p>
 * Request format after the header: the offsets of the process path and of the process id
 * (strings, 0 when absent), then the strings.
 */
public class EReqProcessAttach extends EPDC_Request
{
	private static final int FIXED_LENGTH = 8;

	private EStdString _processPath;
	private EStdString _processID;

	public EReqProcessAttach(String processPath, String processID, EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_ProcessAttach, engineSession);
		_processPath = processPath == null ? null : new EStdString(processPath, engineSession);
		_processID = processID == null ? null : new EStdString(processID, engineSession);
	}

	EReqProcessAttach(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		int pathOffset = dis.readInt();
		int idOffset = dis.readInt();
		if (pathOffset != 0)
			_processPath = new EStdString(new OffsetDataInputStream(buffer, pathOffset), engineSession);
		if (idOffset != 0)
			_processID = new EStdString(new OffsetDataInputStream(buffer, idOffset), engineSession);
	}

	public String getProcessPath()
	{
		return EStdString.toString(_processPath);
	}

	public String getProcessID()
	{
		return EStdString.toString(_processID);
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + getTotalBytes(_processPath) + getTotalBytes(_processID);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		int offset = getFixedLen() + super.getVarLen();
		offset += writeOffsetOrZero(dos, offset, _processPath);
		writeOffsetOrZero(dos, offset, _processID);
		if (_processPath != null)
			_processPath.output(dos);
		if (_processID != null)
			_processID.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Process_Path", _processPath); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Process_ID", _processID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Attach to a process"; //$NON-NLS-1$
	}
}
