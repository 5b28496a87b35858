/*
 * Defines the preference-store keys for the coverage UI. Each of four levels (module, compilation
 * unit, source file and method) has a threshold value key paired with an enabled flag key, and one
 * more key covers PDF report generation. The initializer in this package sets defaults for the
 * module value and for all four enabled flags.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.preferences;

public interface ICodeCoveragePreferenceConstants 
{
	// Module Coverage
	public final static String MODULE_THRESHOLD = "com.ibm.debug.pdt.codecoverage.ui.module_threshold"; 
	/**
	 * Of the four enabled flags, this is the only one whose default is true.
	 */
	public final static String MODULE_THRESHOLD_ENABLED = "com.ibm.debug.pdt.codecoverage.ui.module_threshold_enabled"; 
	
	// CU Coverage
	public final static String COMPILATION_UNIT_THRESHOLD = "com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold"; 
	public final static String COMPILATION_UNIT_THRESHOLD_ENABLED = "com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled"; 
	
	// File Coverage
	public final static String SOURCE_FILE_THRESHOLD = "com.ibm.debug.pdt.codecoverage.ui.source_file_threshold"; 
	public final static String SOURCE_FILE_THRESHOLD_ENABLED = "com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled"; 
	
	// Function Coverage
	public final static String METHOD_THRESHOLD = "com.ibm.debug.pdt.codecoverage.ui.method_threshold"; 
	public final static String METHOD_THRESHOLD_ENABLED = "com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled"; 
	
	// Report Generation
	public final static String GENERATE_REPORT_PDF = "com.ibm.debug.pdt.codecoverage.ui.generate_report_pdf"; 
}
