package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.internal.core.results.filters.CCLineContentFilter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.filters.CCLineContentRegExFilter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Contains factory methods that provide access to internal filters.
 */
public class CCFilterFactory {
	/**
	 * Creates a regular expression line content line filter.
	 * 
	 * @param regpattern
	 *            regular expression string to filter lines with
	 * @return a filter
	 */
	public static final ICCFilter createRegexLineContentFilter(String regpattern) {
		return new CCLineContentRegExFilter(regpattern);
	}

	/**
	 * Creates a regular expression line content line filter.
	 * 
	 * @param pattern
	 *            file pattern
	 * @param regpattern
	 *            regular expression string to filter lines with
	 * @return a filter
	 */
	public static final ICCFilter createRegexLineContentFilter(String pattern, String regpattern) {
		return new CCLineContentRegExFilter(pattern, regpattern);
	}

	/**
	 * Creates a line content filter.
	 * 
	 * @param pattern
	 *            pattern to compare lines with
	 * @return a filter
	 */
	public static final ICCFilter createLineContentFilter(String pattern) {
		return new CCLineContentFilter(pattern);
	}

	/**
	 * Creates a line content filter.
	 * 
	 * @param filepattern
	 *            file name pattern
	 * @param pattern
	 *            pattern to compare lines with
	 * @return a filter
	 */
	public static final ICCFilter createLineContentFilter(String filepattern, String pattern) {
		return new CCLineContentFilter(filepattern, pattern);
	}

	/**
	 * Appends a '_F_yyyyMMdd_HHmmss' (for instance : '_F_20120105_143001' for 2012/01/05 at 14:30:01)
	 * suffix to the given string.
	 * 
	 * @param resultname
	 *            the input string
	 * @return the string with '_F_yyyyMMdd_HHmmss' appended
	 */
	public static final String appendFilterSuffixToResultName(String resultname) {
		// A null result name throws NullPointerException here.
		StringBuilder sb = new StringBuilder(resultname);
		sb.append('_');
		sb.append('F');
		sb.append('_');
		// A new formatter is made on each call because SimpleDateFormat instances must not be
		// shared across threads. It uses the default time zone. For example, "run" at 14:30:01 on
		// 2012/01/05 becomes "run_F_20120105_143001". Two calls within the same second produce the
		// same name.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss"); //$NON-NLS-1$
		sb.append(f.format(new Date()));
		return sb.toString();
	}
}
