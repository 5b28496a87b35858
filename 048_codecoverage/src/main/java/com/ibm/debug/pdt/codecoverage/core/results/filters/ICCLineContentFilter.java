package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

/**
 * Line content filter. This filter requires the source file to be specified before execution.
 */
public interface ICCLineContentFilter extends ICCFileFilter {
	/**
	 * Accepts or rejects the hit statements specified based on the source code at the specified line.
	 * 
	 * @param file
	 *            the file that contains the lines the filter can evaluate
	 * @param statements
	 *            array of statement line numbers
	 * @param lines
	 *            the source code at the specified lines - possibly <code>null</code> if referenced source files are offline
	 * @return array of line numbers to filter or <code>null</code> if no lines are to be filtered out
	 */
	public Integer[] accept(ICCFile file, Integer[] statements, String[] lines);
}
