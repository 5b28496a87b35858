package com.ibm.debug.pdt.codecoverage.core.results.compare;

import java.util.List;

/**
 * An interface that represents compare data for a real information about lines
 *
 */
public interface ICCCompareLineInfo {

	/**
	 * Derives the total number of executable lines
	 * @param diffType The desired ICCCompareObject status (difference type) total to calculate
	 * @return the number of executable lines
	 */
	public int getNumberExecutable(final ICCCompareBase.DIFF_TYPE diffType);
	
	/**
	 * Derives the total number of hits count from Executable Lines of the ICCCompare object
	 * @param diffType The desired ICCCompareObject status (difference type) total to calculate
	 * @return the total number of hits count
	 */
	public int getNumberHit(final ICCCompareBase.DIFF_TYPE diffType);
	
	/**
	 * Derives the total number of hits count from Executable Lines of the ICCCompare object
	 * @param diffType The desired ICCCompareObject status (difference type) total to calculate
	 * @return the total number of hits
	 */
	public int getNumberPrevHit(final ICCCompareBase.DIFF_TYPE diffType);
	
	/**
	 * Returns an unmodifiable List of ICCCompareLine that are lines in the previous testcase that are not hit
	 * and have not been executed
	 * @return an unmodifiable List of ICCCompareLine that are lines in the previous 
	 * testcase that are not hit and have not been executed.
	 */
	public List<ICCCompareLine> getExecutableLines();
	
	/**
	 * Returns an unmodifiable List of ICCCompareLine that are lines in the testcases of type DIFF_TYPE
	 * @param ignoreUnchanged if false, only lines that had changed between the old and new testcases will,
	 *        otherwise all lines that are Executable will be returned. 
	 * @return an unmodifiable List of ICCCompareLine that are lines in the previous 
	 * testcase that are not hit and have not been executed.
	 */
	public List<ICCCompareLine> getChangedLines(final boolean ignoreUnchanged);
}
