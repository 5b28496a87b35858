// Stand-in for the data tools' SQL identifier helper (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.util;

/**
 * Converts SQL identifiers between the form a user types and the form the catalog keeps: an
 * ordinary identifier is folded to upper case, a delimited one keeps its case and loses its
 * delimiters (a doubled delimiter inside stands for one).
 */
public class SQLIdentifier {

	public static String convertUserInput(String input, char delimiter) {
		if (input == null)
			return null;
		String s = input.trim();
		if (s.length() >= 2 && s.charAt(0) == delimiter && s.charAt(s.length() - 1) == delimiter) {
			String d = String.valueOf(delimiter);
			return s.substring(1, s.length() - 1).replace(d + d, d);
		}
		return s.toUpperCase();
	}
}
