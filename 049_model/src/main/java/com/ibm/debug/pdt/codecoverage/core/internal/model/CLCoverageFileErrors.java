package com.ibm.debug.pdt.codecoverage.core.internal.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The error messages that a coverage data file gives for its source files, keyed by
 * part/sourceFile.
 */
public class CLCoverageFileErrors {

	private final Map<String, String> fErrors = new HashMap<String, String>();

	/**
	 * Records the error of a source file, replacing any error recorded before for it.
	 */
	public void setError(String partName, String sourceFile, String errorMessage) {
		fErrors.put(partName + '/' + sourceFile, errorMessage);
	}

	/**
	 * @return the error of the source file, or null if it has none
	 */
	public String getError(String partName, String sourceFile) {
		return fErrors.get(partName + '/' + sourceFile);
	}

	/**
	 * @return the errors keyed by part/sourceFile
	 */
	public Map<String, String> getMap() {
		return fErrors;
	}
}
