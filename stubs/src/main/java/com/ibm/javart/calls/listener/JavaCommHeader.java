// Stand-in for the EGL Java runtime (outside code, not on any registry): JavaCommHeader, only the members this program calls.
package com.ibm.javart.calls.listener;

import com.ibm.javart.calls.CallerUtil;

/**
 * The 9-byte header of a call from generated Java: request type (2), a 4-byte reserved field,
 * then the length of the program name in characters and the parameter count, as big-endian
 * shorts.
 */
public class JavaCommHeader {
	private final short nameLength;
	private final short parmCount;

	public JavaCommHeader(byte[] buffer) {
		nameLength = CallerUtil.loadShort(buffer, 5);
		parmCount = CallerUtil.loadShort(buffer, 7);
	}

	public short getNameLength() {
		return nameLength;
	}

	public short getParmCount() {
		return parmCount;
	}
}
