package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

/**
 * Exception thrown when source file for a function can not be found.
 *
 */
public class CCSourceFileNotFoundException extends CCAbstractException {

	private static final long serialVersionUID = 20151112L;
	
	/**
	 * Constructor
	 * @param name file name not found
	 */
	public CCSourceFileNotFoundException(final String name) {
		// Every instance uses this one message key, with the missing file's name as its only
		// token.
		super("ACRRDG7226E", name);
	}
	
	/**
	 * Constructor
	 * @param file file which not found
	 * */
	public CCSourceFileNotFoundException(final ICCFile file) {
		// Only the file's name is kept, so file must not be null.
		this(file.getName());
	}

}
