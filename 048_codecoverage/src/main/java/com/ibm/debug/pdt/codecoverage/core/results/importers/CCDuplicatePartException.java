package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * The exception that is thrown when an attempt is made to add a duplicate part to a result.
 */
public class CCDuplicatePartException extends CCDuplicateException {
	private static final long serialVersionUID = 20160620L;
	private ICCImportPart fExistingPart;

	/**
	 * Constructs the exception.
	 * 
	 * @param existingPart
	 *            the part that already exists
	 */
	public CCDuplicatePartException(ICCImportPart existingPart) {
		// The existing part's name is the message parameter. A null argument throws
		// NullPointerException.
		super("ACRRDG7246W", existingPart.getName()); //$NON-NLS-1$
		fExistingPart = existingPart;
	}

	/**
	 * Returns the existing part that is a duplicate.
	 * 
	 * @return the existing part
	 */
	public ICCImportPart getExistingPart() {
		return fExistingPart;
	}
}
