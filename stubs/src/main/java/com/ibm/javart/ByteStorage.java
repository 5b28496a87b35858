// Stand-in for the EGL Java runtime (outside code, not on any registry): ByteStorage, only the members this program calls.
package com.ibm.javart;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Reads values out of a byte buffer with a byte order and an ASCII or EBCDIC encoding. */
public class ByteStorage {
	private final byte[] bytes;
	private int position;
	private byte byteOrder = 1;
	private boolean ascii = true;

	public ByteStorage(byte[] bytes) {
		this.bytes = bytes;
	}

	public void setConversion(byte byteOrder, String codePage, boolean ascii, boolean f1, boolean f2, boolean f3) {
		this.byteOrder = byteOrder;
		this.ascii = ascii;
	}

	/** Reads length bytes from the current position as text of the given kind (1: single-byte). */
	public String loadString(int length, int kind) {
		Charset cs = ascii ? StandardCharsets.ISO_8859_1 : Charset.forName("Cp037"); //$NON-NLS-1$
		String s = new String(bytes, position, length, cs);
		position += length;
		return s;
	}
}
