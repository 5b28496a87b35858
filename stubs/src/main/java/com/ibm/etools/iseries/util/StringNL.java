// Stand-in for the IBM i tools' StringNL (outside code, not on any registry): a string as it is held in a CCSID of the
// system, to tell its length in bytes there.
package com.ibm.etools.iseries.util;

import java.io.UnsupportedEncodingException;

public class StringNL {

	private final String text;
	private final int ccsid;

	public StringNL(String text, int ccsid) {
		this.text = text == null ? "" : text; //$NON-NLS-1$
		this.ccsid = ccsid;
	}

	/** The length of the string in bytes in its CCSID (shift characters of mixed CCSIDs included). */
	public int getByteLength() {
		try {
			return text.getBytes(ISeriesCodepageConverter.getEncoding(ccsid)).length;
		} catch (UnsupportedEncodingException | RuntimeException e) {
			return text.length();
		}
	}

	public int getCCSID() {
		return ccsid;
	}

	@Override
	public String toString() {
		return text;
	}
}
