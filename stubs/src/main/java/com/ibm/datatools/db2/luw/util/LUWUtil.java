// Stand-in for the data tools' LUWUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.db2.luw.util;

/**
 * Helpers for DB2 for Linux, UNIX and Windows.
 */
public class LUWUtil {

	/**
	 * @return the name as the catalog holds it: a delimited name ("My ""X""") loses its quotes
	 *         and its doubled quotes become single (My "X"); any other name is kept as it is
	 */
	public static String getIdentifier(String name) {
		if (name != null && name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
			return name.substring(1, name.length() - 1).replace("\"\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
		return name;
	}
}
