/*
 * Holds the localized strings for the JavaScript debugger's labels, variable types, launch
 * configuration page and plug-in messages. When the class loads, the static initializer has NLS
 * fill each public static String field from the resource bundle
 * com.ibm.debug.javascript.internal.JavascriptMessages, matching bundle keys to field names.
 * Pattern strings are filled with NLS.bind.
 */
package com.ibm.debug.javascript.internal;

import org.eclipse.osgi.util.NLS;

public class JavascriptMessages extends NLS {
	public static String javascript_label_provider_line;

	public static String javascript_label_provider_unknown;

	public static String javascript_debugtarget_label_javascript_debugtarget;

	/**
	 * Pattern bound with three arguments in the debug target's getLabel: the base target label,
	 * the host name and the port.
	 */
	public static String javascript_debugtarget_label_atHostAndPort;

	public static String javascript_thread_label_running;

	public static String javascript_thread_label_suspended;

	public static String javascript_thread_label_suspendedAtBreakpoint;

	public static String javascript_thread_label_stepping;

	public static String javascript_thread_label_terminated;

	public static String javascript_stack_frame_label_basic;

	public static String javascript_stack_frame_label_global;

	public static String javascript_value_value_undefined;

	public static String javascript_variable_int;

	public static String javascript_variable_float;

	public static String javascript_variable_double;

	public static String javascript_variable_boolean;

	public static String javascript_variable_string;

	public static String javascript_variable_var;

	public static String javascript_launch_configuration_title;

	public static String javascript_launch_configuration_description;

	public static String javascript_launch_configuration_host_name;

	public static String javascript_launch_configuration_port_number;

	public static String javascript_line_breakpoint_label_atFileAndLine;

	public static String javascript_line_breakpoint_type;

	public static String javascript_line_breakpoint_type2;

	public static String javascript_debug_plugin_name;

	public static String javascript_debug_plugin_error;

	public static String javascript_general_not_available;

	static {
		// initialize resource bundle
		NLS
				.initializeMessages(
						"com.ibm.debug.javascript.internal.JavascriptMessages", JavascriptMessages.class); //$NON-NLS-1$
	}
}
