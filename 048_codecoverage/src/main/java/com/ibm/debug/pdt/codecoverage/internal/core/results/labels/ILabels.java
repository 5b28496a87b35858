/*
 * Declares the string keys under which label text is looked up.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.labels;

/**
 * Keys of the labels.
 */
public interface ILabels {
	
	String LBL_SONAR_PROPERTIES_HEADER = "lblSonarPropertiesHeader";
	
	String INCLUDE_FILE_DETAILS = "includeFileDetails";
}
