/*
 * Wraps raw bytes that are decoded as UTF-8 on demand. toString yields null rather than text when
 * the buffer is null or empty or the special-format flag is set, so callers treat null as no
 * value.
 */
package com.ibm.debug.internal.epdc;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

class EStdString extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	private boolean					_specialFormat = false;
	private int						_len = 0;
	private byte []					_buffer = null;
	
	private boolean isEmpty()
	{
		if ((_buffer == null) || (_buffer.length == 0))
			return true;
		else return false;
	}
	
	@Override
	public String toString()
	{
		if (isEmpty() || _specialFormat)
			return null;
		else
		{
			//it's a string we care about.
			try
			{
				return new String(_buffer,"UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				//UTF-8 is not supported, nothing can be decoded
				return null;
			}
		}
	}
}
