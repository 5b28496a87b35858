package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The extended EPDC string, for texts longer than an EStdString holds (search paths, long
 * values): a 4-byte length followed by that many bytes of UTF-8 text.
 */
public class EExtString extends EPDC_Structures
{
	private int _len = 0;
	private byte[] _buffer = null;

	/**
	 * Builds a string to be sent to the engine. A null string is sent as an empty one.
	 */
	public EExtString(String string, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		if (string != null)
		{
			_buffer = string.getBytes(StandardCharsets.UTF_8);
			_len = _buffer.length;
		}
	}

	/**
	 * Reads a string at the current position of the stream.
	 */
	public EExtString(DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(engineSession);
		_len = dis.readInt();
		if (_len < 0 || _len > dis.available())
			throw new IOException("Invalid string length: " + _len); //$NON-NLS-1$
		_buffer = new byte[_len];
		dis.readFully(_buffer);
	}

	public int length()
	{
		return _len;
	}

	/**
	 * @return the text, or null for an empty string (as EStdString does)
	 */
	@Override
	public String toString()
	{
		if (_buffer == null || _len == 0)
			return null;
		return new String(_buffer, 0, _len, StandardCharsets.UTF_8);
	}

	@Override
	int getFixedLen()
	{
		return 4;
	}

	@Override
	int getVarLen()
	{
		return _len;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		dos.writeInt(_len);
		if (_len > 0)
			dos.write(_buffer, 0, _len);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "String", toString()); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Extended string"; //$NON-NLS-1$
	}
}
