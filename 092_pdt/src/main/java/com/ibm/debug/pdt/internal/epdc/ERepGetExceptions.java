package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * One exception the engine can filter, with its status, as sent in the initialize reply and
 * saved in profiles.
 * <p>
 * Wire form (8 bytes): status (int), offset of the exception name.
 */
public class ERepGetExceptions extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050307L;
	private int						_exceptionStatus;
	private EStdString				_exceptionName;

	/**
	 * Builds an exception description, for example from a saved profile.
	 */
	public ERepGetExceptions(int exceptionStatus, String exceptionName, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		_exceptionStatus = exceptionStatus;
		_exceptionName = new EStdString(exceptionName, engineSession);
	}

	ERepGetExceptions(byte[] replyBuf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(replyBuf, dis, engineSession);
		_exceptionStatus = dis.readInt();
		int offset = dis.readInt();
		if (offset != 0)
			_exceptionName = new EStdString(new OffsetDataInputStream(replyBuf, offset), engineSession);
	}

	public int getExceptionStatus()
	{
		return _exceptionStatus;
	}

	/**
	 * An absent, empty or special-format name gives null.
	 */
	public String getExceptionName()
	{
		return _exceptionName == null ? null : _exceptionName.toString();
	}

	@Override
	int getFixedLen()
	{
		return 8;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Exception_Status", _exceptionStatus); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Exception_Name", _exceptionName); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Exception information"; //$NON-NLS-1$
	}
}
