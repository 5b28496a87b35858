// Stand-in for the host connection library's Message (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.util;

/** One request or reply exchanged with a host server: a type number and a block of bytes. */
public class Message {

	private int type;
	private byte[] data = new byte[0];
	private int version;
	private boolean last;

	/**
	 * Sets the message type and copies len bytes of b from off as its data; version and last
	 * travel in the message header.
	 */
	public void setData(int type, byte[] b, int off, int len, int version, boolean last) {
		this.type = type;
		this.data = new byte[len];
		System.arraycopy(b, off, this.data, 0, len);
		this.version = version;
		this.last = last;
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public int getVersion() {
		return version;
	}

	public boolean isLast() {
		return last;
	}
}
