package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

/**
 * The exception that is thrown when an attempt is made to add a duplicate flow point.
 */
public class CCDuplicateFlowPointException extends CCDuplicateException {
	private static final long serialVersionUID = 20170401L;
	private ICCFlowPoint fExistingFlowPoint;

	/**
	 * Constructs the exception.
	 * 
	 * @param existingFlowPoint
	 *            the flow point that already exists
	 */
	public CCDuplicateFlowPointException(ICCFlowPoint existingFlowPoint) {
		// The existing flow point's name is the message parameter. A null argument throws
		// NullPointerException. createFlowPoint declares this exception.
		super("ACRRDG7247W", existingFlowPoint.getName()); //$NON-NLS-1$
		fExistingFlowPoint = existingFlowPoint;
	}

	/**
	 * Returns the existing flow point that is a duplicate.
	 * 
	 * @return the existing flow point
	 */
	public ICCFlowPoint getExistingFlowPoint() {
		return fExistingFlowPoint;
	}
}
