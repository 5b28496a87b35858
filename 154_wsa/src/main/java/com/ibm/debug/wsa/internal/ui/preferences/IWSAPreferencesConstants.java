package com.ibm.debug.wsa.internal.ui.preferences;

/**
 * Defines the static strings for storing and retrieving the names of the 
 * preferences this Java application uses. 
 * 
 */
public interface IWSAPreferencesConstants {

	// Initial settings
	public static final String DEFAULT_SBS_SETTING = "com.ibm.debug.wsa.default_sbs_setting"; //$NON-NLS-1$

	// Step filters
	public static final String APPLY_STEP_FILTERS = "com.ibm.debug.wsa.apply_step_filters"; //$NON-NLS-1$
	public static final String ACTIVE_STEP_FILTERS = "com.ibm.debug.wsa.active_step_filters"; //$NON-NLS-1$
	public static final String INACTIVE_STEP_FILTERS = "com.ibm.debug.wsa.inactive_step_filters"; //$NON-NLS-1$

	public static final String FILTER_SYNTHETICS = "com.ibm.debug.wsa.filter_synthetics"; //$NON-NLS-1$
	public static final String FILTER_STATIC_INITIALIZERS = "com.ibm.debug.wsa.filter_static_initializers"; //$NON-NLS-1$
	public static final String FILTER_CONSTRUCTORS = "com.ibm.debug.wsa.filter_constructors"; //$NON-NLS-1$
	
	// Step by step filters
	public static final String APPLY_SBS_FILTERS = "com.ibm.debug.wsa.apply_sbs_filters"; //$NON-NLS-1$
	/**
	 * Checked table entries are saved under the active key and unchecked ones under the inactive
	 * key, each as one comma-joined list of names.
	 */
	public static final String ACTIVE_SBS_FILTERS = "com.ibm.debug.wsa.active_sbs_filters"; //$NON-NLS-1$
	public static final String INACTIVE_SBS_FILTERS = "com.ibm.debug.wsa.inactive_sbs_filters"; //$NON-NLS-1$

	/**
	 * The filter code in the page passes ',' literally, so changing this value alone does not
	 * change the stored format.
	 */
	public static final char SEPARATOR = ',';

	// Step by step
	public static final String STEP_BY_STEP_MODE = "com.ibm.debug.wsa.step_by_step_mode"; //$NON-NLS-1$

	// Source search style
	public static final String FIRST_FILE_MATCH = "com.ibm.debug.wsa.first_file_match"; //$NON-NLS-1$
}
