package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

/**
 * Interface for accessing compiled code coverage results
 * with normalized method calls to convert compiled code 
 * coverage results into .clcoveragedata format
 * 
 */
public interface ICCConvertPart extends ICCConvertItem {

	boolean isDebuggable();

	/**
	 * Written as the pgmLang attribute of the includePackage element.
	 */
	int getLanguage();
	
	ICCConvertFile[] getFiles();
}
