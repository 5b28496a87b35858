// Stand-in for the EGL Java runtime (outside code, not on any registry): Platform, only the members this program calls.
package com.ibm.javart.resources;

import java.nio.ByteOrder;

/** Facts of the machine the runtime runs on. */
public class Platform {
	/** 1 for big-endian, 2 for little-endian. */
	public static final byte BYTE_ORDER = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN ? (byte) 1 : (byte) 2;
	/** False only on EBCDIC systems. */
	public static final boolean IS_ASCII = !"z/OS".equalsIgnoreCase(System.getProperty("os.name")) && !"OS/390".equalsIgnoreCase(System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
}
