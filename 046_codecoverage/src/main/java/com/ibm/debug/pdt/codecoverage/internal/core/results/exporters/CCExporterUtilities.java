package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains internal utility methods used by Code Coverage exporter classes.
 *
 */
public class CCExporterUtilities {

	/**
	 * Produces the lines-valid values for a set of lines
	 * 
	 * @param lines
	 *            The sorted lines
	 */
	public static String getLinesAttr(Integer[] lines) {
		// Empty input yields "+0" rather than an empty string.
		if (lines.length == 0)
			return "+0"; //$NON-NLS-1$
		// values are either '+n with n=0..9 (incremental values)
		// or '#n (absolute values)
		StringBuilder mLines = new StringBuilder();

		// The first line is always written absolute, since useAbsolute starts true. Example: lines
		// 5,7,8,20 give "#5+21#20".
		int lastLine = 0;
		boolean usePlus = false;
		boolean useAbsolute = true;
		for (Integer line : lines) {
			int diff = line - lastLine;
			// A step backwards or larger than 9 cannot fit in one digit, so it restarts with an
			// absolute value.
			if (diff < 0 || diff > 9 || useAbsolute) {
				useAbsolute = false;
				// A '+' must follow an absolute value so the first delta is not read as more
				// digits of that number. Later single-digit deltas are appended bare.
				usePlus = true;
				mLines.append('#');
				mLines.append(line);
			} else if (usePlus) {
				usePlus = false;
				mLines.append('+');
				mLines.append(diff);
			} else {
				mLines.append(diff);
			}
			lastLine = line;
		}
		return mLines.toString();
	}

	/**
	 * Produces the lines-valid values for a set of statements
	 * 
	 * @param statements
	 *            The statements
	 */
	public static String getLinesAttr(ICCStatement[] statements) {
		// Line order follows the statement array, so callers must pass statements already sorted
		// by line.
		Collection<Integer> lines = new ArrayList<>();
		for (ICCStatement statement : statements)
			lines.add(statement.getLine());
		return getLinesAttr(lines.toArray(new Integer[lines.size()]));
	}

	/**
	 * Produces the hits-valid values for a set of lines and some subset of those
	 * lines that were hit. This relies on the input list of sorted lines.
	 * 
	 * @param lines
	 *            The sorted lines
	 * @param hitLines
	 *            Lines in the procedure that were hit
	 * @return the String of 0's and 1's as expected by the hits attribute. Note
	 *         that hitLines are not required to be in sorted order.
	 */
	public static String getHitsAttrib(Integer[] lines, Integer[] hitLines) {
		StringBuilder hitsAttrib = new StringBuilder();

		Set<Integer> hits = new HashSet<>();
		hits.addAll(Arrays.asList(hitLines));

		// Emits one character per entry of lines, in that order. Duplicates in hitLines have no
		// effect.
		for (Integer line : lines) {
			hitsAttrib.append(hits.contains(line) ? '1' : '0');
		}
		return hitsAttrib.toString();
	}

	/**
	 * Produces the hits-valid values for a set of statements and some subset of
	 * those statements that were hit.
	 * 
	 * @param statements
	 *            The statements
	 * @param hitStatements
	 *            Statements in the procedure that were hit
	 * @return the String of 0's and 1's as expected by the hits attribute. Note
	 *         that hitStatements are not required to be in sorted order.
	 */
	public static String getHitsAttrib(ICCStatement[] statements, ICCStatement[] hitStatements) {
		StringBuilder hitsAttrib = new StringBuilder();

		// A TreeSet with no comparator needs ICCStatement to be Comparable, and contains matches
		// by compareTo rather than equals.
		Set<ICCStatement> hits = new TreeSet<>();
		hits.addAll(Arrays.asList(hitStatements));

		for (ICCStatement statement : statements) {
			hitsAttrib.append(hits.contains(statement) ? '1' : '0');
		}
		return hitsAttrib.toString();
	}

	/**
	 * Encode an input bit stream of hits. The result is a String of ASCII
	 * uppercase characters. Each 'A' represents 4 '0' bits and 'P' represents 4
	 * '1' bits.
	 * 
	 * @param inString
	 *            The string of 0's and 1's to encode
	 * @return the encoding
	 */
	public static String encodeHits(String inString) {
		if (inString.length() == 0) {
			return "A"; //$NON-NLS-1$
		}

		// pad the input string with '0' if necessary
		StringBuilder padded = new StringBuilder(inString);
		if (padded.length() % 4 != 0) {
			// The bound uses inString, whose length equals padded's before appending. Example:
			// "101" pads to "1010".
			for (int i = 0; i < 4 - inString.length() % 4; i++) {
				padded.append('0');
			}
		}

		// Now translate each chunk of 4 digits to an ascii A - P
		StringBuilder encodedHits = new StringBuilder();
		for (int posn = 0; posn < padded.length(); posn += 4) {
			String chunk = padded.substring(posn, posn + 4);
			// The first character of a chunk is the high bit. Values 0..15 map to 'A'..'P', so
			// "1010" gives 'K'.
			byte hexDigit = (byte) (Byte.valueOf(chunk, 2).byteValue() + (byte) 0x41);
			encodedHits.append((char) hexDigit);
		}
		return encodedHits.toString();
	}

}
