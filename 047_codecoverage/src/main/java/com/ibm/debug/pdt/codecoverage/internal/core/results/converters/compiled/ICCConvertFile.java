package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

/**
 * Interface for accessing compiled code coverage results
 * with normalized method calls to convert compiled code 
 * coverage results into .clcoveragedata format.
 * 
 */
public interface ICCConvertFile extends ICCConvertItem {

	int getLanguage();

	String getPath();

	ICCConvertProgramFlow[] getFunctions();

	/**
	 * Prefixed to the name with '/' to form the className attribute.
	 */
	String getPart();

}
