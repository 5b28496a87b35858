// Stand-in for the data tools' SQL identifier helper (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.util;

import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;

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

	/**
	 * The identifier as written in SQL for that database: as is when it is an ordinary identifier
	 * in the database's case (letters, digits, _, $ and #, starting with a letter, upper case),
	 * else in double quotes with inner quotes doubled, e.g. "Pay Pkg" gives "\"Pay Pkg\"".
	 */
	public static String toSQLFormat(String identifier, DatabaseDefinition definition) {
		if (identifier == null || identifier.length() == 0)
			return identifier;
		boolean ordinary = Character.isLetter(identifier.charAt(0));
		for (int i = 0; ordinary && i < identifier.length(); i++) {
			char c = identifier.charAt(i);
			ordinary = (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#') && !Character.isLowerCase(c);
		}
		if (ordinary)
			return identifier;
		return '"' + identifier.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
