/*
 * Gives the results view the relative paths, under icons/, of the images it displays, plus one key
 * string.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

/**
 * Fields declared in an interface are implicitly public, static and final, so the static final
 * modifiers here add nothing.
 */
public interface IResultsViewImageConstants {

	/**
	 * The four status images show passed, failed, unknown and warning states.
	 */
	static final String STATUS_OK = "icons/obj16/state_passed.png"; //$NON-NLS-1$
	static final String STATUS_FAILED = "icons/obj16/state_failed.png"; //$NON-NLS-1$
	static final String STATUS_UNKNOWN = "icons/obj16/state_unknown.png"; //$NON-NLS-1$
	static final String STATUS_WARNING = "icons/obj16/state_warning.png"; //$NON-NLS-1$

	static final String ERROR = "icons/obj16/error_obj.png"; //$NON-NLS-1$
	static final String LOCAL_RESULT_LOCATION = "icons/obj16/local_location_obj.png"; //$NON-NLS-1$
	static final String INFO = "icons/obj16/info_obj.png"; //$NON-NLS-1$

	static final String HTML_REPORT = "icons/elcl16/html_pal.png"; //$NON-NLS-1$
	static final String WOKRKBENCH_REPORT = "icons/view16/report_viewer.png"; //$NON-NLS-1$
	static final String CCAPI_RESULT = "icons/elcl16/threshold_filter.png"; //$NON-NLS-1$
	static final String CCZIP_RESULT = "icons/obj16/cc_zip_obj.png"; //$NON-NLS-1$
	static final String TARGET_DGM = "icons/obj16/targets_dgm16.png"; //$NON-NLS-1$
	
	static final String COVERAGE_HISTORY = "icons/view16/coverage_history.png"; //$NON-NLS-1$
	
	static final String ADD_ICON = "icons/elcl16/add.png"; //$NON-NLS-1$
	static final String REMOVE_ICON = "icons/elcl16/remove_16.png"; //$NON-NLS-1$
	static final String WORKSPACE = "icons/obj16/workspace.png"; //$NON-NLS-1$
	static final String JAVA_OVERLAY = "icons/obj16/javaexp_ovr.png"; //$NON-NLS-1$
	
	/**
	 * Unlike every other constant here, this value is a key rather than an image path.
	 */
	static final String JAVA_WORKSPACE = "java_workspace_key"; //$NON-NLS-1$

}
