package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

import java.util.TreeMap;

/**
 * Interface for accessing compiled code coverage results
 * with normalized method calls to convert compiled code 
 * coverage results into .clcoveragedata format
 * 
 */
public interface ICCConvertProgramFlow extends ICCConvertItem {
	/**
	 * Keys are line numbers; a negative value marks the line as hit.
	 */
	TreeMap<Integer, Integer> getLineInformation();
}
