package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;

/**
 * Interface defining all the methods and fields for compare testcase objects
 * @see ICCCompareTestcaseInfo
 *
 */
public interface ICCCompareTestcase extends ICCCompareBase, ICCBase {
	
	/**
	 * Returns the testcase tag
	 * @return the testcase tag
	 */
	public abstract String getTag();
	
	/**
	 * Returns the engine key for the testcase
	 * @return the engine key for the testcase
	 */
	public abstract String getEngineKey();
	
	/**
	 * Returns the difference in elapsed time of this testcase from previous 
	 * result to current result.
	 * @return the elapsed time difference
	 */
	public long getElapsedTimeDifference();
	
	/**
	 * Gets the coverage level for the testcase
	 * @return one of COVERAGE_LEVEL.LINE or 
	 * COVERAGE_LEVEL.ASSEMBLY based on the coverage
	 */
	public ICCConstants.COVERAGE_LEVEL getLevel();
}
