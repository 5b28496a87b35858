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

	/** Graphic (pure double-byte) data: two bytes a character and no shift characters. */
	private boolean graphic = false;

	/**
	 * @param bVisual whether the text is held in visual order (it is kept as given)
	 * @param bGraphic whether the text is graphic data: two bytes a character, no shift characters
	 */
	public StringNL(String text, int ccsid, boolean bVisual, boolean bGraphic) {
		this(text, ccsid);
		this.graphic = bGraphic;
	}

	/** The length in bytes of graphic data: two a character. */
	private int getGraphicByteLength() {
		return text.length() * 2;
	}

	/**
	 * The text with each run of double-byte characters put between the shift-out and shift-in
	 * positions it takes on the device: blanks, or the shift characters 0x0E and 0x0F.
	 */
	public String getExpanded(boolean bVisual, boolean bSpaces) {
		char so = bSpaces ? ' ' : '\u000E';
		char si = bSpaces ? ' ' : '\u000F';
		StringBuilder buf = new StringBuilder();
		boolean inDbcs = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean dbcs = c > 0xFF;
			if (dbcs != inDbcs) buf.append(dbcs ? so : si);
			inDbcs = dbcs;
			buf.append(c);
		}
		if (inDbcs) buf.append(si);
		return buf.toString();
	}

	/** The text cut to at most the given length in bytes of its CCSID. */
	public StringNL truncate(int byteLength) {
		String cut = text;
		StringNL result = new StringNL(cut, ccsid, false, graphic);
		while (cut.length() > 0 && (graphic ? result.getGraphicByteLength() : result.getByteLength()) > byteLength) {
			cut = cut.substring(0, cut.length() - 1);
			result = new StringNL(cut, ccsid, false, graphic);
		}
		return result;
	}

	@Override
	public String toString() {
		return text;
	}
}
