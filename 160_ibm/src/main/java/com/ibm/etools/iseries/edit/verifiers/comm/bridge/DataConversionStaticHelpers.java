package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns Java numbers into the bytes a C program on this machine reads for them: C keeps
 * numbers in the machine's own byte order, Java in big-endian order.
 */
public class DataConversionStaticHelpers
{
	/** The byte order of the C side (the machine the native verifier runs on). */
	public static final ByteOrder C_BYTE_ORDER = ByteOrder.nativeOrder();

	public static byte[] javaShortToCShort(short value)
	{
		return ByteBuffer.allocate(2).order(C_BYTE_ORDER).putShort(value).array();
	}

	public static byte[] javaIntToCLong(int value)
	{
		return ByteBuffer.allocate(4).order(C_BYTE_ORDER).putInt(value).array();
	}

	public static short cShortToJavaShort(byte[] bytes, int offset)
	{
		return ByteBuffer.wrap(bytes, offset, 2).order(C_BYTE_ORDER).getShort();
	}

	public static int cLongToJavaInt(byte[] bytes, int offset)
	{
		return ByteBuffer.wrap(bytes, offset, 4).order(C_BYTE_ORDER).getInt();
	}
}
