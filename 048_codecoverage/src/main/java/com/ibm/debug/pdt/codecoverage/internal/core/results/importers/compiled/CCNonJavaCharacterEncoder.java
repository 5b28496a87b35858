package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import java.util.HashMap;

/**
 * Escapes characters that are not valid in Java names, and decodes them again.
 */
public class CCNonJavaCharacterEncoder {

	// This is the indicator we will use to represent an escaped character,
	// and must be unique and not exist as part of a character name.
	public final static String ESCAPE_CHAR = "#";

	/**
	 * Each raw character maps to a name that is wrapped in ESCAPE_CHAR when encoded, so "<"
	 * becomes "#lt#". Names must be distinct and must not contain ESCAPE_CHAR or any listed
	 * character, or decoding goes wrong.
	 */
	private static final String CHAR_ESCAPE_MAP[][] = {
			{ "&", "amp" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "(", "lp" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ ")", "rp" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "<", "lt" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ ">", "gt" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "+", "plus" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "-", "minus" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "=", "eq" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "!", "not" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "^", "xor" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "%", "mod" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "/", "div" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "|", "or" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "~", "comp" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ ",", "commas" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ " ", "space" }, //$NON-NLS-1$//$NON-NLS-2$
	};

	// Indexes into CHAR_ESCAPE_MAP of the characters escaped in type names
	private static final int TYPE_CHAR_INDEX[] = { 0, 1, 2, 3, 4 };

	/**
	 * Reverse lookup for getRawName, built once from CHAR_ESCAPE_MAP. If a name were repeated,
	 * only the last pair would be kept.
	 */
	private static HashMap<String, String> fEscapedSequenceToCharMap = new HashMap<String, String>();
	static {
		for (String pair[] : CHAR_ESCAPE_MAP) {
			fEscapedSequenceToCharMap.put(pair[1], pair[0]);
		}
	}

	public CCNonJavaCharacterEncoder() {
	}

	/*
	 * Only the characters listed in TYPE_CHAR_INDEX are escaped in type names.
	 */
	public static String getEscapedType(String type) {
		String rc = type;
		for (int i : CCNonJavaCharacterEncoder.TYPE_CHAR_INDEX) {
			String thisChar = CCNonJavaCharacterEncoder.CHAR_ESCAPE_MAP[i][0];
			int index = rc.indexOf(thisChar);
			if (index >= 0) {
				String escapedChar = CCNonJavaCharacterEncoder.ESCAPE_CHAR + CCNonJavaCharacterEncoder.CHAR_ESCAPE_MAP[i][1] + CCNonJavaCharacterEncoder.ESCAPE_CHAR;
				// replaceAll takes a regex, so the character is backslash-escaped to match
				// literally ("+", "(", "|" and "^" are regex syntax). Example: "map<int>" becomes
				// "map#lt#int#gt#".
				rc = rc.replaceAll("\\" + thisChar, escapedChar); //$NON-NLS-1$
			}
		}
		return rc;
	}

	public static String getEscapedFunctionName(String name) {
		String rc = name;
		// Function names escape every entry in CHAR_ESCAPE_MAP, not just the type subset.
		for (int i = 0; i < CCNonJavaCharacterEncoder.CHAR_ESCAPE_MAP.length; i++) {
			String thisChar = CCNonJavaCharacterEncoder.CHAR_ESCAPE_MAP[i][0];
			int index = rc.indexOf(thisChar);
			if (index >= 0) {
				String escapedChar = CCNonJavaCharacterEncoder.ESCAPE_CHAR + CCNonJavaCharacterEncoder.CHAR_ESCAPE_MAP[i][1] + CCNonJavaCharacterEncoder.ESCAPE_CHAR;
				rc = rc.replaceAll("\\" + thisChar, escapedChar); //$NON-NLS-1$
			}
		}

		return rc;
	}

	public static String getRawName(String escapedName) {
		StringBuilder modifiable = null;

		// If the name has been demangled, there will be a ": void" or ": const" on the end,
		// which we don't want to decode, so we need to strip it off before trying to decode it.
		int voidPosition = escapedName.lastIndexOf(": void"); //$NON-NLS-1$
		// ": void" is dropped entirely and takes precedence when both are present. ": const" is
		// kept as " const", so "f(int): const" becomes "f(int) const".
		int constPosition = escapedName.lastIndexOf(": const"); //$NON-NLS-1$
		if (voidPosition > -1) {
			escapedName = escapedName.substring(0, voidPosition);
		} else if (constPosition > -1) {
			escapedName = escapedName.substring(0, constPosition) + " const"; //$NON-NLS-1$
		}

		// Now let's try to decode any escaped characters
		int escapeIndex = escapedName.indexOf(CCNonJavaCharacterEncoder.ESCAPE_CHAR);
		while (escapeIndex >= 0) {
			if (modifiable == null) {
				modifiable = new StringBuilder(escapedName);
			}

			// find the matching closing escape character
			int matchingEscapeIndex = modifiable.indexOf(CCNonJavaCharacterEncoder.ESCAPE_CHAR, escapeIndex + 1);
			if (matchingEscapeIndex > escapeIndex) {
				String escapedString = modifiable.substring(escapeIndex + 1, matchingEscapeIndex);

				// Now that we have the escaped string, we get the matching raw character
				String rawString = CCNonJavaCharacterEncoder.fEscapedSequenceToCharMap.get(escapedString);
				// An escaped name not in the map stops decoding, so that sequence and everything
				// after it stays escaped.
				if (rawString != null) {
					modifiable.replace(escapeIndex, matchingEscapeIndex + 1, rawString);
				} else {
					// Unknown escape sequence, so stop processing
					break;
				}
			} else {
				// There is an open escape character without a corresponding close, so stop processing
				break;
			}

			// Rescanning from the start is safe because decoded characters never contain
			// ESCAPE_CHAR.
			escapeIndex = modifiable.indexOf(CCNonJavaCharacterEncoder.ESCAPE_CHAR);
		}

		// With no ESCAPE_CHAR present, the stripped name is returned without building a copy.
		if (modifiable != null) {
			return modifiable.toString();
		}

		return escapedName;
	}

}
