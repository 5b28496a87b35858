/*
 * Holds the plugin's localized strings. NLS fills each public static String field from the bundle
 * key of the same name when the class loads.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.osgi.util.NLS;

public class EMFMessages extends NLS {
	static {
		// Running this in the static initializer fills the fields before their first read. A field
		// without a matching key receives NLS's missing-message text rather than staying null.
		NLS.initializeMessages("com.ibm.debug.logical.structure.emf.internal.EMFMessages", EMFMessages.class); //$NON-NLS-1$
	}

	public static String emf_common_unavailable;
	public static String emf_common_unknown;
	public static String emf_common_error;
	public static String emf_common_error_see_log;

	public static String emf_error_dialog_title;

	public static String emf_model_presentation_unknown_type;
	public static String emf_model_presentation_unknown_name;
	public static String emf_model_presentation_unknown_value;
	public static String emf_model_presentation_logical_structure_failed;
	public static String emf_model_presentation_logical_structure_failed_details;
	
	public static String emf_logical_structure_type_delegate_value_not_java_object;
	public static String emf_logical_structure_type_delegate_create_emf_value_failed;
	
    public static String emf_evaluation_get_java_debug_target_failed;
    public static String emf_evaluation_method_invocation_failed;
    
    public static String emf_utils_failed_to_get_thread;

    public static String emf_preferences_sideeffects1;
	public static String emf_preferences_sideeffects2;
}
