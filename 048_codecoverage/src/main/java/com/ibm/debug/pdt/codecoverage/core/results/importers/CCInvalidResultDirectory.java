package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when an invalid import directory is specified.
 */
public class CCInvalidResultDirectory extends CCImportException {
	private static final long serialVersionUID = 20150113L;

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param invalidDirectory
	 *            the invalid directory
	 */
	public CCInvalidResultDirectory(String invalidDirectory) {
		// The invalid directory string is the only message parameter.
		super("ACRRDG7231E", invalidDirectory); //$NON-NLS-1$
	}
}
