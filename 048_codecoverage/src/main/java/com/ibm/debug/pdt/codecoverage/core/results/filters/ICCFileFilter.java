package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

/**
 * File filter.
 */
public interface ICCFileFilter extends ICCFilter {
	/**
	 * Accepts or rejects a file.
	 * 
	 * @param file
	 *            the file to accept or reject
	 * @return <code>true</code> if the file is to be accepted, <code>false</code> if it is to be filtered out
	 */
	public boolean accept(ICCFile file);
}
