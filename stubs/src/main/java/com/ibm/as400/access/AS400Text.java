// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): text of a fixed byte length in a CCSID,
// converted for real with the JDK's IBM code pages.
package com.ibm.as400.access;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.UnsupportedCharsetException;

public class AS400Text {

	private final int length;
	private final int ccsid;
	private final Charset charset;

	public AS400Text(int length, int ccsid) {
		this.length = length;
		this.ccsid = ccsid;
		this.charset = charsetOf(ccsid);
	}

	/** Text of the length in the CCSID of the system. */
	public AS400Text(int length, AS400 system) {
		this(length, system.getCcsid());
	}

	static Charset charsetOf(int ccsid) {
		String[] names = { "IBM" + String.format("%03d", ccsid), "x-IBM" + ccsid, "Cp" + ccsid, "IBM-" + ccsid }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		for (String n : names) {
			try {
				if (Charset.isSupported(n)) return Charset.forName(n);
			} catch (IllegalArgumentException e) {
				// not a name the JDK knows
			}
		}
		throw new UnsupportedCharsetException("CCSID " + ccsid); //$NON-NLS-1$
	}

	public int getByteLength() {
		return length;
	}

	public int getCcsid() {
		return ccsid;
	}

	/** Converts the text into length bytes, padded with EBCDIC blanks. */
	public byte[] toBytes(Object javaValue) {
		byte[] result = new byte[length];
		toBytes(javaValue, result, 0);
		return result;
	}

	public int toBytes(Object javaValue, byte[] serverValue) {
		return toBytes(javaValue, serverValue, 0);
	}

	/**
	 * @throws ExtendedIllegalArgumentException if the converted text is longer than length bytes
	 */
	public int toBytes(Object javaValue, byte[] serverValue, int offset) {
		CharsetEncoder encoder = charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
		byte[] bytes;
		try {
			ByteBuffer buffer = encoder.encode(CharBuffer.wrap((String) javaValue));
			bytes = new byte[buffer.remaining()];
			buffer.get(bytes);
		} catch (CharacterCodingException e) {
			throw new ExtendedIllegalArgumentException("javaValue", ExtendedIllegalArgumentException.LENGTH_NOT_VALID); //$NON-NLS-1$
		}
		if (bytes.length > length) {
			throw new ExtendedIllegalArgumentException("javaValue", ExtendedIllegalArgumentException.LENGTH_NOT_VALID); //$NON-NLS-1$
		}
		System.arraycopy(bytes, 0, serverValue, offset, bytes.length);
		byte blank = " ".getBytes(charset)[0]; //$NON-NLS-1$
		for (int i = bytes.length; i < length; i++) serverValue[offset + i] = blank;
		return length;
	}

	public Object toObject(byte[] serverValue) {
		return toObject(serverValue, 0);
	}

	public Object toObject(byte[] serverValue, int offset) {
		return new String(serverValue, offset, length, charset);
	}
}
