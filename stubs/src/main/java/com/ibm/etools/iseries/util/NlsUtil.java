// Stand-in for the IBM i tools utilities' NlsUtil (outside code, not on any registry): national-language-safe case conversion of system names: only the invariant letters a-z are upper-cased, as the system does for object names.
package com.ibm.etools.iseries.util;

public class NlsUtil {

	public static String toUpperCase(String s) {
		if (s == null) return null;
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 'a' && chars[i] <= 'z') chars[i] = (char) (chars[i] - 'a' + 'A');
		}
		return new String(chars);
	}
}
