package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters;

public class CCExporterUtilities {
	/**
	 * Creates a delta encoded line list.
	 * 
	 * The incoming lines array must be in ascending order.
	 * 
	 * The encoding used is: - a digit means the delta from the previous line is
	 * that digit - '#' followed by a number is an absolute line number - the first
	 * delta after an absolute line number is prefixed with '+'.
	 * 
	 * @param lines
	 * @return the delta encoded linenum
	 */
	public static String getLinesAttr(Integer[] lines) {
		if (lines.length == 0) {
			return "+0"; //$NON-NLS-1$
		}
		StringBuilder mLines = new StringBuilder();

		int lastLine = 0;
		boolean usePlus = false;
		// The first line is always written as an absolute number.
		boolean useAbsolute = true;

		for (Integer line : lines) {
			int diff = line - lastLine;
			// A single-digit gap is written as one digit; larger gaps restart with '#'. For
			// example, 5,7,8,20,21 gives "#5+21#20+1".
			if ((diff <= 9) && !useAbsolute) {
				if (usePlus) {
					usePlus = false;
					// The '+' separates the last digit of the absolute number from the delta
					// digit.
					mLines.append('+');
					mLines.append(diff);
				} else {
					mLines.append(diff);// no sign needed
				}
			} else {
				useAbsolute = false;
				usePlus = true;
				mLines.append('#');
				mLines.append(line);
			}
			lastLine = line;
		}
		return mLines.toString();
	}

	/**
	 * @return the string that goes into the hits attribute
	 * @param lines     the lines to report
	 * @param hitLines: lines that have been hit.
	 * @pre hitLines is non-null and a subset of lines
	 */
	public static String getHitsAttrib(Integer[] lines, Integer[] hitLines) {
		StringBuilder hits = new StringBuilder();
		// This is a single merge pass, so both arrays must be ascending; it writes one flag per
		// entry in lines. For example, lines 3,5,9 with hit 5 gives "010", which becomes "E".
		int hitsPosn = 0;
		for (Integer line : lines) {
			if (hitsPosn < hitLines.length) {
				if (line.equals(hitLines[hitsPosn])) {
					hits.append('1');
					hitsPosn++;
				} else {
					hits.append('0');
				}
			} else {
				hits.append('0');
			}
		}

		return encodeHits(hits.toString());
	}

	/**
	 * Given a line by line hit flag report, capture the true and false as a report
	 * with characters in the range ABCDEFGHIJKLMNOP
	 * 
	 * It does this by encoding the hits in groups of four, interpreting those as
	 * binary numbers and then translating each into a character using the
	 * 0-15 to ABCDEFGHIJKLMNOP mapping.
	 * 
	 * @param inString a sequence of 1 and 0 characters
	 * @return A String that compresses this string
	 */
	public static String encodeHits(String inString) {
		if (inString.length() == 0) {
			return "A"; //$NON-NLS-1$
		}
		// Pads with trailing zeros to a multiple of four.
		int padding = inString.length() % 4;
		switch (padding) {
			case 1:
				inString = inString + "000"; //$NON-NLS-1$
				break;
			case 2:
				inString = inString + "00"; //$NON-NLS-1$
				break;
			case 3:
				inString = inString + '0';
				break;
			default:
				break;
		}
		// The string is now a multiple of four long, so this bound stops after the last full
		// chunk.
		int endPosn = inString.length() - 3;
		StringBuilder encodedHits = new StringBuilder();
		for (int posn = 0; posn < endPosn; posn += 4) {
			String chunk = inString.substring(posn, posn + 4);
			// The first flag of a chunk is the high bit; "1101" is 13, giving 'N'.
			int hexDigit = Integer.valueOf(chunk, 2).intValue() + 'A';
			encodedHits.append((char) hexDigit);
		}
		return encodedHits.toString();
	}
}
