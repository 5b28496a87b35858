package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * The EPDC string: a 2-byte unsigned length followed by that many bytes of UTF-8 text.
 */
public class EStdString extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	private static final String ENCODING = "UTF-8"; //$NON-NLS-1$

	private boolean					_specialFormat = false;
	private int						_len = 0;
	private byte []					_buffer = null;
	/**
	 * Text kept beside the bytes of a special-format string, whose bytes are not plain text.
	 */
	private String					_string = null;

	/**
	 * Builds a string to be sent to the engine. A null string is sent as an empty one.
	 */
	public EStdString(String string, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		if (string != null)
		{
			try
			{
				_buffer = string.getBytes(ENCODING);
			}
			catch (UnsupportedEncodingException e)
			{
				_buffer = string.getBytes();
			}
			_len = _buffer.length;
		}
	}

	/**
	 * Reads a string at the current position of the stream.
	 */
	public EStdString(DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(engineSession);
		_len = dis.readUnsignedShort();
		_buffer = new byte[_len];
		dis.readFully(_buffer);
	}

	/**
	 * Rebuilds a string from its saved form (see the persistence converters).
	 *
	 * @param specialFormat whether the bytes are in special format
	 * @param len the number of bytes
	 * @param buffer the bytes
	 * @param cachedString the text kept for a special-format string, or null
	 */
	public EStdString(boolean specialFormat, int len, byte[] buffer, String cachedString)
	{
		super();
		_specialFormat = specialFormat;
		_buffer = buffer;
		_len = (buffer == null) ? 0 : Math.min(len, buffer.length);
		_string = cachedString;
	}

	public boolean isSpecialFormat()
	{
		return _specialFormat;
	}

	public int getBufferLength()
	{
		return _len;
	}

	/**
	 * @return the bytes of the string (the array itself), never null
	 */
	public byte[] getBuffer()
	{
		return (_buffer == null) ? new byte[0] : _buffer;
	}

	/**
	 * @return the text kept for a special-format string, or null
	 */
	public String getCachedString()
	{
		return _string;
	}

	/**
	 * A null buffer and a zero-length buffer count the same.
	 */
	private boolean isEmpty()
	{
		if ((_buffer == null) || (_buffer.length == 0))
			return true;
		else return false;
	}

	/**
	 * @return the number of bytes of text
	 */
	public int length()
	{
		return _len;
	}

	@Override
	public String toString()
	{
		// Empty or special-format buffers give null, never an empty string, so callers must treat
		// null as no value.
		if (isEmpty() || _specialFormat)
			return null;
		else
		{
			//it's a string we care about.
			try
			{
				return new String(_buffer, ENCODING);
			}
			catch (UnsupportedEncodingException e)
			{
				//UTF-8 is not supported, nothing can be decoded
				return null;
			}
		}
	}

	/**
	 * Null-safe form of toString().
	 */
	public static String toString(EStdString string)
	{
		return string == null ? null : string.toString();
	}

	@Override
	int getFixedLen()
	{
		return 2;
	}

	@Override
	int getVarLen()
	{
		return _len;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		dos.writeShort(_len);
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
		return "String"; //$NON-NLS-1$
	}
}
