// Stand-in for the EGL Java runtime (outside code, not on any registry): CallerUtil, only the members this program calls.
package com.ibm.javart.calls;

public class CallerUtil {
	/** The big-endian int at offset. */
	public static int loadInt(byte[] buffer, int offset) {
		return ((buffer[offset] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16) | ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
	}

	/** The big-endian short at offset. */
	public static short loadShort(byte[] buffer, int offset) {
		return (short) (((buffer[offset] & 0xFF) << 8) | (buffer[offset + 1] & 0xFF));
	}
}
