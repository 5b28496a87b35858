/*
 * Holds the help context ids for the Code Coverage Results view, its add-location and rename and
 * properties dialogs, and its import and export wizards as string constants. Callers share one
 * spelling of each id this way. The _NO_RSE and _NO_WORKBENCH_REPORT entries are separate keys
 * beside their base ids.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

/**
 * Interface defining help context ids in the Code Coverage Results view.
 */
public interface HelpResourceIDs {

	public static final String CC_RESULTS_VIEW = "com.ibm.debug.pdt.codecoverage.ui.cc_results_view"; //$NON-NLS-1$
	public static final String ADD_RESULT_LOCATION_DIALOG = "com.ibm.debug.pdt.codecoverage.ui.add_result_location_dialog"; //$NON-NLS-1$
	public static final String ADD_RESULT_LOCATION_DIALOG_NO_RSE = "com.ibm.debug.pdt.codecoverage.ui.add_result_location_dialog_no_rse"; //$NON-NLS-1$
	public static final String EXPORT_CL_WIZARD = "com.ibm.debug.pdt.codecoverage.ui.export_cl_wizard"; //$NON-NLS-1$
	public static final String EXPORT_CL_WIZARD_NO_WORKBENCH_REPORT = "com.ibm.debug.pdt.codecoverage.ui.export_cl_wizard_no_workbench_report"; //$NON-NLS-1$
	public static final String IMPORT_CL_WIZARD = "com.ibm.debug.pdt.codecoverage.ui.import_cl_wizard"; //$NON-NLS-1$
	public static final String RENAME_RESULT_WIZARD = "com.ibm.debug.pdt.codecoverage.ui.view.rename_result_dialog"; //$NON-NLS-1$
	public static final String RESULT_PROPERTIES_DIALOG = "com.ibm.debug.pdt.codecoverage.ui.view.result_properties_dialog"; //$NON-NLS-1$
	
}
