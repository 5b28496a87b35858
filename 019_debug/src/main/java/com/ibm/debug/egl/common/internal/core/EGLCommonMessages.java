/*
 * Holds the localized strings for EGL debug labels, dialogs, variable-view filters, contextual
 * compile messages and debug service servlet prompts. Each field is filled once when the class
 * loads, and UI code such as the dialogs then reads it directly.
 */
package com.ibm.debug.egl.common.internal.core;

import org.eclipse.osgi.util.NLS;

public class EGLCommonMessages extends NLS {
	public static String egl_label_provider_unknown;

	public static String egl_label_provider_breakpoint_line;

	public static String egl_label_provider_breakpoint_conditional;

	public static String egl_label_provider_breakpoint_global;

	public static String egl_select_program_dialog_title;

	public static String egl_select_program_dialog_message;

	public static String egl_vv_filter_dialog_title;

	public static String egl_vv_filter_dialog_message;

	public static String egl_vv_filter_dialog_pattern_checkbox_label;

	public static String egl_vv_filter_dialog_accessibility;

	public static String egl_vv_filter_dialog_pattern_info;

	public static String egl_vv_filter_dialog_table_info;

	public static String egl_vv_filter_dialog_desc_info;

	public static String egl_vv_hide_null_name;

	public static String egl_vv_hide_null_desc;

	public static String egl_vv_hide_bd_name;

	public static String egl_vv_hide_bd_desc;

	public static String egl_vv_hide_sysvars_name;

	public static String egl_vv_hide_sysvars_desc;

	public static String egl_vv_implicit_grouping_name;

	public static String contextual_ir_compile_error;

	public static String contextual_ir_could_not_create;

	public static String egl_debug_service_servlet_title;

	public static String egl_debug_service_servlet_remember;

	public static String egl_debug_service_servlet_separateJVM;

	public static String egl_debug_service_servlet_tryInCurrentProcess;

	public static String egl_debug_service_servlet_details;

	public static String egl_debug_service_servlet_debugNotEnabled;

	public static String egl_debug_service_servlet_serverUnavailable;

	public static String egl_debug_service_servlet_responseCode;

	
	static {
		// NLS binds each public static String field to the bundle key with the same name. A field
		// renamed here therefore needs its key renamed in the resource bundle as well. This runs
		// before any field is first read.
		NLS.initializeMessages("com.ibm.debug.egl.common.internal.core.EGLCommonResources", EGLCommonMessages.class); //$NON-NLS-1$
	}
}
