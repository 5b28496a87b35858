// Stand-in for the IBM i Projects core's IBMiProjectResourceNameUtil (outside code, not on any registry): maps system object names to local resource names and back. Characters a file name cannot hold (/ \\ : * ? " < > | and %) are written as %XX.
package com.ibm.etools.iseries.projects.core;

public class IBMiProjectResourceNameUtil {

	private static final String ESCAPED = "%/\\:*?\"<>|"; //$NON-NLS-1$

	public static String escapeFileName(String name) {
		if (name == null) return null;
		StringBuilder b = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (ESCAPED.indexOf(c) >= 0) b.append('%').append(String.format("%02X", (int) c)); //$NON-NLS-1$
			else b.append(c);
		}
		return b.toString();
	}

	public static String unEscapeFileName(String name) {
		if (name == null) return null;
		StringBuilder b = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '%' && i + 2 < name.length()) {
				try {
					b.append((char) Integer.parseInt(name.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: keep the character
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	/** @return true if the name holds an escape (%XX) of a character a file name cannot hold */
	public static boolean isEscaped(String name) {
		if (name == null) return false;
		for (int i = name.indexOf('%'); i >= 0 && i + 2 < name.length(); i = name.indexOf('%', i + 1)) {
			try {
				char c = (char) Integer.parseInt(name.substring(i + 1, i + 3), 16);
				if (ESCAPED.indexOf(c) >= 0) return true;
			} catch (NumberFormatException e) {
				// not an escape
			}
		}
		return false;
	}
}
