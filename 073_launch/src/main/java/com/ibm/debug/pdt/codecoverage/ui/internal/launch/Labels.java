/*
 * Holds the localized strings for the code coverage launch UI as public static fields. When the
 * class loads, its static block calls NLS.initializeMessages with BUNDLE_NAME, which fills each
 * field from the properties entry whose key equals the field name. Other code reads the fields
 * directly, so none of them needs loading by hand.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {
	/**
	 * Base name of the properties bundle, resolved on the class path; the field names below must
	 * match its keys exactly.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.ui.internal.launch.Labels"; //$NON-NLS-1$

	public static String Additional;
	
	/**
	 * Several labels here and below come in pairs, a plain key and one suffixed _iseries, and each
	 * needs its own entry in the bundle.
	 */
	public static String CodeCoverageTab_tabName;
	public static String CodeCoverageTab_useForCCButtonText;
	public static String CodeCoverageTab_duplicateForCCButtonText;
	public static String CodeCoverageTab_duplicateForCCButtonTooltip;
	public static String CodeCoverageTab_duplicateCCLaunchNamePostfix;
	public static String CodeCoverageTab_CC_statisticGroup;
        public static String CodeCoverageTab_CC_independent;
        public static String CodeCoverageTab_CC_independent_tooltip;
        public static String CodeCoverageTab_CC_cumulative_previous;
        public static String CodeCoverageTab_CC_cumulative_previous_tooltip;
        public static String CodeCoverageTab_CC_cumulative_specific;
        public static String CodeCoverageTab_CC_cumulative_specific_tooltip;        
        public static String CodeCoverageTab_previousResultFileTooltip;
        public static String CodeCoverageTab_browseButton;
        public static String CodeCoverageTab_browseForDataFile;
        public static String CodeCoverageTab_codeCoverageLevel;
        public static String CodeCoverageTab_module_level;
	public static String CodeCoverageTab_module_level_iseries;
        public static String CodeCoverageTab_compilation_unit_level;
        public static String CodeCoverageTab_compilation_unit_level_iseries;
        public static String CodeCoverageTab_function_level;
	public static String CodeCoverageTab_function_level_iseries;
	public static String CodeCoverageTab_linel_level;
	
	/**
	 * Renaming any field here also needs the same rename of its key in the properties file, since
	 * the match is by exact name.
	 */
	public static String CodeCoverageLastAction_0;
	public static String CodeCoverageLastAction_2;
	public static String CodeCoverageLastAction_3;
	
	public static String CodeCoverageHistoryAction_0;
	public static String CodeCoverageHistoryAction_2;
  public static String CodeCoverageModuleList;
  public static String CodeCoverageModuleList_iseries;
  public static String CodeCoverageModuleListTooltip;
  public static String CodeCoverageModuleListTooltip_iseries;
  public static String CodeCoverageFilterList;
  public static String CodeCoverageFilterList_iseries;
  public static String CodeCoverageFilterListTooltip;
  public static String CodeCoverageFilterListTooltip_iseries;

  public static String Generate_HTML;
  public static String Generate_PDF;
  public static String Ignore_errors;
  public static String Report;
  public static String Options;
  
  public static String TestCaseID;
  public static String Tags;

  /**
   * If a field has no matching key, NLS fills it with a placeholder message saying the message is
   * missing rather than leaving it null.
   */
  public static String COMPILED_CODE_COVERAGE;
	  
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}

}
