// Stand-in for the EGL Java runtime (outside code, not on any registry): CommHeader, only the members this program calls.
package com.ibm.javart.calls.listener;

import java.nio.charset.StandardCharsets;

import com.ibm.javart.calls.CallerUtil;

/**
 * The 177-byte header of a call from a generated C or COBOL caller: request type (1), the server
 * program name in 8 ASCII bytes, the parameter count as a big-endian short, then one big-endian
 * int length per parameter.
 */
public class CommHeader {
	private final String serverName;
	private final short parmCount;
	private final int[] parmLengths;

	public CommHeader(byte[] buffer) {
		serverName = new String(buffer, 1, 8, StandardCharsets.US_ASCII);
		parmCount = CallerUtil.loadShort(buffer, 9);
		parmLengths = new int[parmCount];
		for (int i = 0; i < parmCount; i++)
			parmLengths[i] = CallerUtil.loadInt(buffer, 11 + 4 * i);
	}

	public String getServerName() {
		return serverName;
	}

	public short getParmCount() {
		return parmCount;
	}

	public int[] getParmLengthArray() {
		return parmLengths;
	}
}
