package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;

/**
 * The exception that is thrown when an attempt is made to add a duplicate branch point to a file.
 */
public class CCDuplicateBranchPointException extends CCDuplicateException {
	private static final long serialVersionUID = 20180909L;
	private ICCBranchPoint fExistingBranchPoint;

	/**
	 * Constructs the exception.
	 * 
	 * @param existingBranchPoint
	 *            the branch point that already exists
	 */
	public CCDuplicateBranchPointException(ICCBranchPoint existingBranchPoint) {
		// The existing branch point's name is the only message parameter. A null argument throws
		// NullPointerException before anything is stored.
		super("ACRRDG7258W", existingBranchPoint.getName()); //$NON-NLS-1$
		fExistingBranchPoint = existingBranchPoint;
	}

	/**
	 * Returns the existing branch point that is a duplicate.
	 * 
	 * @return the existing branch point
	 */
	public ICCBranchPoint getExistingBranchPoint() {
		return fExistingBranchPoint;
	}
}
