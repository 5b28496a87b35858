package com.ibm.debug.pdt.codecoverage.core;

import java.util.HashMap;

/**
 * Converts characters that cannot appear in Java identifiers into "#word#" sequences and back.
 * Escape words hold only letters, so replacing one symbol never introduces another symbol from the
 * table.
 */
public class CCNonJavaCharacterEncoder {

	public static final String ESCAPE_CHAR = "#"; //$NON-NLS-1$

	/**
	 * Each pair is a symbol and its escape word. Words must stay unique, because the reverse map
	 * is keyed on them.
	 */
	private static final String[][] CHAR_ESCAPE_MAP = {
		{"&", "amp"},		    //$NON-NLS-1$ //$NON-NLS-2$
		{"(", "lp"},			//$NON-NLS-1$ //$NON-NLS-2$
		{")", "rp"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"<", "lt"},			//$NON-NLS-1$ //$NON-NLS-2$
		{">", "gt"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"+", "plus"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"-", "minus"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"=", "eq"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"!", "not"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"^", "xor"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"%", "mod"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"/", "div"},			//$NON-NLS-1$ //$NON-NLS-2$
		{"|", "or"},			//$NON-NLS-1$ //$NON-NLS-2$	
		{"~", "comp"},			//$NON-NLS-1$ //$NON-NLS-2$
		{",", "commas"},		//$NON-NLS-1$ //$NON-NLS-2$	
		{" ", "space"},			//$NON-NLS-1$ //$NON-NLS-2$			
	};
	
	/**
	 * List of CHAR_ESCAPE_MAP index values that are included getEscapedType
	 */
	private static final int[] TYPE_CHAR_INDEX = {
		0, 1, 2, 3, 4
	};

	/**
	 * Reverse lookup from escape word to symbol, filled once when the class loads.
	 */
	private static HashMap<String, String> fEscapedSequenceToCharMap = new HashMap<String, String>();
	
	static {
		for (String[] entry : CHAR_ESCAPE_MAP) {
			fEscapedSequenceToCharMap.put(entry[1], entry[0]);
		}
	}
	
	/**
	 * Gets escaped String for non Java characters
	 * @param type
	 * @return
	 */

	public static String getEscapedType(String type) {
		String escapedType = type;
		// Types escape only the first five entries: & ( ) < >. For example "map<int>" becomes
		// "map#lt#int#gt#".
		for (int index : TYPE_CHAR_INDEX) {
			String currentSymbol = CHAR_ESCAPE_MAP[index][0];
			int pos = escapedType.indexOf(currentSymbol); // check if there are characters to be replaced with escape sequence in type
			if (pos >= 0) {
				String escapeSequence = ESCAPE_CHAR + CHAR_ESCAPE_MAP[index][1] + ESCAPE_CHAR;
				// The backslash makes the symbol a literal in the regex. The replacement holds
				// only '#' and letters, so it contains no group references.
				escapedType = escapedType.replaceAll("\\" + currentSymbol, escapeSequence); //$NON-NLS-1$
			}
		}
		
		return escapedType;
	}
	
	/**
	 * Gets escaped String for non Java characters
	 * @param functionName
	 * @return
	 */
	public static String getEscapedFunctionName(String functionName) {
		String escapedFunctionName = functionName;
		// Every table entry is escaped here. For example "operator+=" becomes
		// "operator#plus##eq#".
		for (int index = 0; index < CHAR_ESCAPE_MAP.length; index++) {
			String currentSymbol = CHAR_ESCAPE_MAP[index][0];
			int pos = escapedFunctionName.indexOf(currentSymbol); // check if there are keyword to be replaced with escape sequence in function name
			if (pos >= 0) {
				String escapeSequence = ESCAPE_CHAR + CHAR_ESCAPE_MAP[index][1] + ESCAPE_CHAR;
				escapedFunctionName = escapedFunctionName.replaceAll("\\" + currentSymbol, escapeSequence); //$NON-NLS-1$
			}
		}
		
		return escapedFunctionName;
	}

	/**
	 * Reverses the escaping. A trailing ": void" is cut off and ": const" becomes " const"; void
	 * wins if both occur.
	 */
	public static String getRawName(String escapedName) {
		// Special handling for "void" and "const" C++ types
		
		int pos1 = escapedName.lastIndexOf(": void");
		int pos2 = escapedName.lastIndexOf(": const");
		if (pos1 > -1) {
			escapedName = escapedName.substring(0, pos1);
		} else if (pos2 > -1) {
			escapedName = escapedName.substring(0, pos2) + " const"; //$NON-NLS-1$
		}

		int idx = escapedName.indexOf(ESCAPE_CHAR);
		
		StringBuilder rawName = null;
		// Decoding restarts from the first '#' after each replacement. "operator#plus##eq#" first
		// yields "operator+#eq#", then "operator+=".
		while ((idx >= 0)) {
			if (rawName == null) {
				rawName	= new StringBuilder(escapedName);
			}
			int idx2 = rawName.indexOf(ESCAPE_CHAR, idx + 1);
			// A '#' with no closing partner stops decoding and leaves the rest as it is.
			if (idx2 <= idx) {
				break;
			}
			String escapedSequence = rawName.substring(idx + 1, idx2);
			String rawChar = fEscapedSequenceToCharMap.get(escapedSequence);
			// An unknown word also stops decoding, so later sequences stay encoded.
			if (rawChar == null) {
				break;
			}
			
			rawName.replace(idx, idx2 + 1, rawChar);
			idx = rawName.indexOf(ESCAPE_CHAR);
		}
		
		// When no '#' was found, the possibly trimmed input is returned as is.
		return rawName != null ? rawName.toString() : escapedName;
	}
}
