// Stand-in for the IBM i tools utilities' ISeriesCodepageConverter (outside code, not on any registry): the Java encoding of a CCSID.
package com.ibm.etools.iseries.util;

import java.nio.charset.Charset;

public class ISeriesCodepageConverter {

	/** The Java encoding name for the CCSID (Cp037 for 37, UTF-8 for 1208, ...), or null where Java has none. */
	public static String getEncoding(int ccsid) {
		switch (ccsid) {
		case 1208:
			return "UTF-8"; //$NON-NLS-1$
		case 1200:
		case 13488:
			return "UTF-16BE"; //$NON-NLS-1$
		case 819:
			return "ISO-8859-1"; //$NON-NLS-1$
		default:
			String name = ccsid < 100 ? String.format("Cp%03d", ccsid) : "Cp" + ccsid; //$NON-NLS-1$ //$NON-NLS-2$
			return Charset.isSupported(name) ? name : null;
		}
	}

	/** The CCSID of the host data this converter was made for (0 when none was given). */
	private int hostCCSID;
	/** The system the host data comes from, or null. */
	private com.ibm.as400.access.AS400 system;

	public ISeriesCodepageConverter() {
	}

	/** A converter of the data of the given CCSID from the given system. */
	public ISeriesCodepageConverter(int ccsid, com.ibm.as400.access.AS400 system) {
		this.hostCCSID = ccsid;
		this.system = system;
	}

	/** Converts host bytes of the CCSID to the bytes of the text in the client encoding. */
	public byte[] convHostBytesToClientBytes(int ccsid, byte[] hostBytes, String clientEncoding) throws java.io.UnsupportedEncodingException {
		String hostEncoding = getEncoding(ccsid);
		if (hostEncoding == null)
			throw new java.io.UnsupportedEncodingException("CCSID " + ccsid); //$NON-NLS-1$
		return new String(hostBytes, hostEncoding).getBytes(clientEncoding);
	}

	/** The text of the host bytes at the offset, in the CCSID of the system. */
	public static String convertHostBytesToClientString(byte[] hostBytes, int offset, int length, com.ibm.as400.access.AS400 system) throws java.io.UnsupportedEncodingException {
		String hostEncoding = getEncoding(system.getCcsid());
		if (hostEncoding == null)
			throw new java.io.UnsupportedEncodingException("CCSID " + system.getCcsid()); //$NON-NLS-1$
		return new String(hostBytes, offset, length, hostEncoding);
	}
}
