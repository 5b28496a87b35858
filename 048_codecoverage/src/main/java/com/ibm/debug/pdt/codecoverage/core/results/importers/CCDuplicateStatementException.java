package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;

/**
 * The exception that is thrown when an attempt is made to add a duplicate statement to a file.
 */
public class CCDuplicateStatementException extends CCDuplicateException {
	private static final long serialVersionUID = 20180508L;
	private ICCStatement fExistingStatement;

	/**
	 * Constructs the exception.
	 * 
	 * @param existingStatement
	 *            the statement that already exists
	 */
	public CCDuplicateStatementException(ICCStatement existingStatement) {
		// The message uses the statement's toString(), not getName() as the other duplicate
		// exceptions do. A null argument throws NullPointerException.
		super("ACRRDG7253W", existingStatement.toString()); //$NON-NLS-1$
		fExistingStatement = existingStatement;
	}

	/**
	 * Returns the existing statement that is a duplicate.
	 * 
	 * @return the existing statement
	 */
	public ICCStatement getExistingStatement() {
		return fExistingStatement;
	}
}
