// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a four-byte
// big-endian signed integer as the system stores it.
package com.ibm.as400.access;

public class AS400Bin4 {

	public AS400Bin4() {
	}

	public byte[] toBytes(int intValue) {
		byte[] result = new byte[4];
		toBytes(intValue, result, 0);
		return result;
	}

	public int toBytes(int intValue, byte[] serverValue, int offset) {
		serverValue[offset] = (byte) (intValue >>> 24);
		serverValue[offset + 1] = (byte) (intValue >>> 16);
		serverValue[offset + 2] = (byte) (intValue >>> 8);
		serverValue[offset + 3] = (byte) intValue;
		return 4;
	}

	public int toInt(byte[] serverValue, int offset) {
		return ((serverValue[offset] & 0xFF) << 24) | ((serverValue[offset + 1] & 0xFF) << 16)
				| ((serverValue[offset + 2] & 0xFF) << 8) | (serverValue[offset + 3] & 0xFF);
	}
}
