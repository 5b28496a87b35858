package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

/**
 * Line filter. This filter requires the source file to be specified before execution.
 */
public interface ICCLineFilter extends ICCFileFilter {
	/**
	 * Accepts or rejects lines from a file.
	 * 
	 * @param file
	 *            the file that contains the lines the filter can evaluate
	 * @param lines
	 *            array of lines to accept or reject
	 * @return <code>lines</code> if all lines are to be accepted, a subset of <code>lines</code> if some lines are to be accepted,
	 *         or <code>null</code> if no lines are to be accepted.
	 */
	public Integer[] accept(ICCFile file, Integer[] lines);
}
