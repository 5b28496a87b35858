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
}
