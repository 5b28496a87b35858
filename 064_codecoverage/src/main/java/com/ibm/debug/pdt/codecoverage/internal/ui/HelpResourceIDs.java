package com.ibm.debug.pdt.codecoverage.internal.ui;

/**
 * HelpResourceIDs provide unique identifiers for each portion of this plugins's UI that triggers a
 * help menu via HelpSystem.widgetHelp(...).
 */
public class HelpResourceIDs 
{
	//the prefix for all help resource IDs
	private static final String PREFIX = "com.ibm.debug.pdt.codecoverage.ui"; //$NON-NLS-1$
	
	/**
	 * Help resource ID for the Code Coverage Collectors preference page.
	 */
	public final static String COVERAGE_PREFERENCES_PAGE = PREFIX + ".coverage_preferences_page"; //$NON-NLS-1$

	/**
	 * Help resource ID for the Generate Coverage Report dialog.
	 */
	public final static String GENERATE_COVERAGE_REPORT_DIALOG = PREFIX + ".generate_coverage_report_dialog"; //$NON-NLS-1$

	/**
	 * Help resource ID for the coverage launch history view.
	 */
	public final static String LAUNCH_HISTORY_VIEW = PREFIX + ".launch_history_view"; //$NON-NLS-1$

}
