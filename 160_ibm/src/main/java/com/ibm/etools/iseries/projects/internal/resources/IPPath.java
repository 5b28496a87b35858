package com.ibm.etools.iseries.projects.internal.resources;

/**
 * System name rules for the names of project resources.  A simple name has 1
 * to 10 characters: a letter or $, # or @ first, then letters, digits, $, #, @
 * or _.  An object name may also hold periods after the first character, or
 * be quoted ("...").  Unquoted names fold to upper case.
 */
public class IPPath {

	public static final String Copyright = "(C) Copyright IBM Corp. 2008, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final int MAX_NAME_LENGTH = 10;

	/**
	 * Split a name at its periods into at most limit parts (the last part keeps
	 * any further periods).  Periods inside a quoted part do not split.
	 */
	public static String[] parseName(String name, int limit) {
		java.util.List<String> parts = new java.util.ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '"') quoted = !quoted;
			if (c == '.' && !quoted && parts.size() < limit - 1) {
				parts.add(current.toString());
				current.setLength(0);
			} else {
				current.append(c);
			}
		}
		parts.add(current.toString());
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * @return the name as the system holds it: quoted names as they are, others upper case
	 */
	public static String foldName(String name) {
		if (name == null || name.startsWith("\"")) return name; //$NON-NLS-1$
		char[] chars = name.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 'a' && chars[i] <= 'z') chars[i] = (char) (chars[i] - 'a' + 'A');
		}
		return new String(chars);
	}

	public static boolean isSimpleName(String name) {
		return isName(name, false);
	}

	public static boolean isObjectName(String name) {
		if (name != null && name.length() >= 3 && name.startsWith("\"") && name.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
			String inner = name.substring(1, name.length() - 1);
			return inner.length() <= MAX_NAME_LENGTH - 2 && inner.indexOf('"') < 0;
		}
		return isName(name, true);
	}

	private static boolean isName(String name, boolean periodsAllowed) {
		if (name == null || name.length() == 0 || name.length() > MAX_NAME_LENGTH) return false;
		String n = foldName(name);
		for (int i = 0; i < n.length(); i++) {
			char c = n.charAt(i);
			boolean first = (c >= 'A' && c <= 'Z') || c == '$' || c == '#' || c == '@';
			boolean other = (c >= '0' && c <= '9') || c == '_' || (periodsAllowed && c == '.');
			if (!(first || (i > 0 && other))) return false;
		}
		return true;
	}
}
