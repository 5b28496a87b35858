package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * The exception that is thrown when an attempt is made to add a duplicate testcase to a result.
 */
public class CCDuplicateTestcaseException extends CCDuplicateException {
	private static final long serialVersionUID = 20151116L;
	private final ICCImportTestcase fDuplicateTestcase;

	/**
	 * Constructs the exception.
	 * 
	 * @param testcase
	 *            the testcase that already exists
	 */
	public CCDuplicateTestcaseException(ICCImportTestcase testcase) {
		super("ACRRDG7201E", testcase.getName()); //$NON-NLS-1$
		fDuplicateTestcase = testcase;
	}

	/**
	 * Returns the ID of the testcase that is a duplicate.
	 * 
	 * @return the ID
	 */
	public int getDuplicateTestcaseID() {
		// The ID is read from the stored testcase on each call rather than saved at construction,
		// so it follows any later change to that testcase.
		return fDuplicateTestcase.getID();
	}

	/**
	 * Returns the testcase that is a duplicate.
	 * 
	 * @return the testcase that is a duplicate
	 */
	public ICCImportTestcase getTestcase() {
		return fDuplicateTestcase;
	}
}
