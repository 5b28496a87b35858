package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

/**
 * Additional testcase configuration during import.
 */
public interface ICCImportTestcase extends ICCTestcase {
	/**
	 * Sets the level of coverage that imported items have for this testcase. This setting propagates downwards to children of this
	 * testcase.
	 * 
	 * @param level
	 *            the level of testcase coverage
	 * @throws CCImportException
	 *             thrown if the level is set to MODULE because the testcase ID is fixed to 0 in this mode
	 */
	public void setLevel(ICCConstants.COVERAGE_LEVEL level) throws CCImportException;

	/**
	 * Assigns the start time of the testcase.
	 * 
	 * @param startTime
	 *            the time the testcase was started
	 */
	public void setStartTime(long startTime);

	/**
	 * Assigns the elapsed time taken for the testcase.
	 * 
	 * @param elapsedTime
	 *            elapsed time in seconds
	 */
	public void setElapsedTime(long elapsedTime);

	/**
	 * Assigns the tag of the testcase. By default the tag is an empty string.
	 * 
	 * @param tag
	 *            the tag
	 */
	public void setTag(String tag);

	/**
	 * Assigns the engine key of the testcase. By default the key is <code>0</code>
	 * 
	 * @param engineKey
	 *            the engine key
	 */
	public void setEngineKey(String engineKey);

	/**
	 * Assigns the result of the testcase.
	 * 
	 * @param result
	 *            the result of the testcase
	 */
	public void setResult(int result);
}
