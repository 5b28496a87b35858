package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCInvalidResultDirectory;

/**
 * Thrown when a result directory or file does not hold the files of a result.
 */
public class InvalidResultDirectory extends CCInvalidResultDirectory {
	private static final long serialVersionUID = 20150113L;

	/**
	 * @param invalidDirectory
	 *            the invalid directory or file
	 */
	public InvalidResultDirectory(String invalidDirectory) {
		super(invalidDirectory);
	}
}
