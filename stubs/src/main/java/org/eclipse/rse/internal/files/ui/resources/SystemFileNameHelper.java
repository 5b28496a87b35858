// Stand-in for the Remote System Explorer's SystemFileNameHelper: escapes the characters of remote file names that local file names can't hold, and back.
package org.eclipse.rse.internal.files.ui.resources;

public class SystemFileNameHelper {

	/** Characters escaped in local copies of remote file names. */
	private static final String ESCAPED = "#:<>?*|\"\\"; //$NON-NLS-1$

	/** Replaces each escaped character by #xx (its hex code). */
	public static String getEscapedPath(String path) {
		if (path == null) return null;
		StringBuilder sb = new StringBuilder(path.length());
		for (char c : path.toCharArray()) {
			if (ESCAPED.indexOf(c) >= 0) {
				sb.append('#').append(String.format("%02x", (int) c)); //$NON-NLS-1$
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Reverses getEscapedPath. */
	public static String getUnescapedPath(String path) {
		if (path == null) return null;
		StringBuilder sb = new StringBuilder(path.length());
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '#' && i + 2 < path.length()) {
				try {
					sb.append((char) Integer.parseInt(path.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				} catch (NumberFormatException e) {
					// not an escape
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
