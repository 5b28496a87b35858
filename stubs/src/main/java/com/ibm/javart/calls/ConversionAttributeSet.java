// Stand-in for the EGL Java runtime (outside code, not on any registry): ConversionAttributeSet, only the members this program calls.
package com.ibm.javart.calls;

/** How the bytes of call parameters are to be read: byte order, code page and encodings. */
public class ConversionAttributeSet {
	private byte byteOrder = 1;
	private String codePage;
	private boolean ascii = true;
	private boolean[] flags = new boolean[4];

	/**
	 * byteOrder 1 is big-endian, 2 little-endian; codePage null means the default one; the last
	 * four flags are passed on to the runtime's converters.
	 */
	public void setConversion(byte byteOrder, String codePage, boolean ascii, boolean f1, boolean f2, boolean f3, boolean f4) {
		this.byteOrder = byteOrder;
		this.codePage = codePage;
		this.ascii = ascii;
		this.flags = new boolean[] { f1, f2, f3, f4 };
	}

	public byte getByteOrder() {
		return byteOrder;
	}

	public String getCodePage() {
		return codePage;
	}

	public boolean isAscii() {
		return ascii;
	}

	public boolean getFlag(int index) {
		return flags[index];
	}
}
