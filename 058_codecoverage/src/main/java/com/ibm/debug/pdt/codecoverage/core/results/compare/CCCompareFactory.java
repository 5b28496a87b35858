package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.compare.CCCompareResult;

/**
 * A factory class for constructing ICCCompareResult objects.
 * 
 *
 */
public class CCCompareFactory {	
		
	/**
	 * Creates an ICCCompareResult that compares the provided previous ICCResult to the provided current ICCResult.
	 * If the function fails, one of the exceptions will be thrown and no compare result will be returned.
	 * 
	 * @param previousResult previous result to compare against
	 * @param currentResult current result to compare with
	 * @return a compare result comparing previousResult vs currentResult.
	 * @throws CCSourceFileNotFoundException throws CCSourceFileNotFoundException if the compare can not be completed because a file
	 *         requested for a compare was not found
	 * @throws CCCompareException throws CCCompareException when an unexpected error occurs performing the compare.
	 * @throws InvalidCCLevelCompareException if any files being compared are not line level.
	 * @see ICCCompareResult
	 * @see ICCCompareFile
	 */
	public static ICCCompareResult compareResults(final ICCResult previousResult, final ICCResult currentResult) 
			throws InvalidCCLevelCompareException, CCSourceFileNotFoundException, CCCompareException{
		/* Construct the Compare Result object */
		return new CCCompareResult(previousResult, currentResult);
	}
	
	/**
	 * Creates an ICCCompareResult that compares the provided previous ICCResult to the provided current ICCResult.
	 * If the function fails, one of the exceptions will be thrown and no compare result will be returned.
	 * 
	 * @param previousResult previous result to compare against
	 * @param currentResult current result to compare with
	 * @param ignoreMissingSource if true, the file content will be null
	 *        in ICCCompareFile objects if they are not available. If false, and any files are not
	 *        available, a CCSourceFileNotFoundException will be thrown.
	 * @return a compare result comparing previousResult vs currentResult.
	 * @throws CCSourceFileNotFoundException throws CCSourceFileNotFoundException if the compare can not be completed because a file
	 *         requested for a compare was not found AND ignoreMissingSource is set to false.
	 * @throws CCCompareException throws CCCompareException when an unexpected error occurs performing the compare.
	 * @throws InvalidCCLevelCompareException if any files being compared are not line level.
	 * @see ICCCompareResult
	 * @see ICCCompareFile
	 */
	public static ICCCompareResult compareResults(final ICCResult previousResult, final ICCResult currentResult,
			boolean ignoreMissingSource) 
			throws InvalidCCLevelCompareException, CCSourceFileNotFoundException, CCCompareException{
		/* Construct the Compare Result object */
		return new CCCompareResult(previousResult, currentResult, ignoreMissingSource);
	}
	
}
