// Stand-in for the IBM i communications layer's ISeriesAbstractFilterString (outside code, not on any registry): the
// common base of the filter strings, with the factory that reads a filter string in its textual form.
package com.ibm.etools.iseries.comm.filters;

import java.util.Locale;

public abstract class ISeriesAbstractFilterString {

	/**
	 * Makes the filter string object of a textual filter: LIB/FILE(MEMBER) ... is a member filter, QSYS/NAME
	 * OBJTYPE(*LIB) or a library list name (*LIBL, *USRLIBL, ...) is a library filter, anything else an object filter.
	 */
	public static ISeriesAbstractFilterString createFilterStringObject(String filter) {
		if (filter == null) return null;
		String text = filter.trim();
		if (text.isEmpty()) return null;
		String name = text.split("\\s+")[0]; //$NON-NLS-1$
		int slash = name.indexOf('/');
		String objectPart = slash >= 0 ? name.substring(slash + 1) : name;
		if (objectPart.indexOf('(') > 0 && objectPart.endsWith(")")) //$NON-NLS-1$
			return new ISeriesMemberFilterString(text);
		String upper = text.toUpperCase(Locale.ROOT);
		String lib = slash >= 0 ? name.substring(0, slash).toUpperCase(Locale.ROOT) : ""; //$NON-NLS-1$
		if (("QSYS".equals(lib) && upper.contains("OBJTYPE(*LIB")) || (slash < 0 && upper.startsWith("*") && upper.endsWith("LIBL"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return new ISeriesLibraryFilterString(text);
		return new ISeriesObjectFilterString(text);
	}

	/** The value of KEYWORD(value) in a filter text, or null. */
	static String keywordValue(String text, String keyword) {
		String upper = text.toUpperCase(Locale.ROOT);
		int at = upper.indexOf(keyword + "("); //$NON-NLS-1$
		if (at < 0) return null;
		int start = at + keyword.length() + 1;
		int end = keyword.equals("MBRTEXT") ? text.lastIndexOf(')') : text.indexOf(')', start); //$NON-NLS-1$
		if (end < start) return null;
		String value = text.substring(start, end);
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) value = value.substring(1, value.length() - 1).replace("''", "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return value;
	}
}
