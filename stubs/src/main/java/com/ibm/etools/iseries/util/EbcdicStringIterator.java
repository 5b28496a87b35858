// Stand-in for the IBM i tools utilities' EbcdicStringIterator (outside code, not on any registry): walks a string in
// pieces of a given number of EBCDIC bytes. In a mixed CCSID a double-byte run costs two bytes a character plus a
// shift-out and a shift-in byte; in pure double-byte text every character costs two bytes and there are no shifts.
package com.ibm.etools.iseries.util;

public class EbcdicStringIterator {

	/** A piece of the string and the number of EBCDIC bytes it takes. */
	public static class EbcdicBytes {
		private final String text;
		private final int byteLength;

		public EbcdicBytes(String text, int byteLength) {
			this.text = text;
			this.byteLength = byteLength;
		}

		public String getText() {
			return text;
		}

		public int getByteLength() {
			return byteLength;
		}
	}

	private final String text;
	private final boolean dbcsCcsid;
	private final boolean pureDbcs;
	private int index = 0;

	public EbcdicStringIterator(String text, int ccsid, boolean pureDbcs) {
		this.text = text == null ? "" : text; //$NON-NLS-1$
		this.dbcsCcsid = DBCSUtil.isDBCS(ccsid);
		this.pureDbcs = pureDbcs;
	}

	public boolean hasNext() {
		return index < text.length();
	}

	/**
	 * @return the next characters of the string that fit in maxBytes EBCDIC bytes; at least one
	 *         character while any are left
	 */
	public EbcdicBytes getNextEbcdicBytes(int maxBytes) {
		int start = index;
		int bytes = 0;
		while (index < text.length()) {
			int cost;
			if (pureDbcs) {
				cost = 2;
			} else if (dbcsCcsid && text.charAt(index) > 0xFF) {
				boolean inRun = index > start && text.charAt(index - 1) > 0xFF;
				// entering a run adds shift-out and shift-in
				cost = inRun ? 2 : 4;
			} else {
				cost = 1;
			}
			if (bytes + cost > maxBytes && index > start) {
				break;
			}
			bytes += cost;
			index++;
		}
		return new EbcdicBytes(text.substring(start, index), bytes);
	}
}
