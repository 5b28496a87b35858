package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when an attempt is made to import baseline results with logical filenames that do not match an existing testcase
 * filenames.
 */
public class CCFileMismatchException extends CCImportException {
	private static final long serialVersionUID = 20160111L;
	private int fTestcaseID;

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param fileName
	 *            the name of the logical file with an older version
	 * @param newTimestamp
	 *            the display name of the logical file with a newer version
	 * @param testID
	 *            the ID of the existing testcase
	 */
	public CCFileMismatchException(String fileName, String newTimestamp , int testID) {
		// The second argument is passed as the second message parameter exactly as given.
		super("ACRRDG7229E", fileName, newTimestamp); //$NON-NLS-1$
		// The testcase ID is kept in its own field because the message parameters are strings
		// only.
		fTestcaseID = testID;
	}

	/**
	 * Returns the ID of the existing testcase.
	 * 
	 * @return the ID of the existing testcase
	 */
	public int getTestID() {
		return fTestcaseID;
	}
}
