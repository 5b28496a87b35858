/*
 * Holds the translated texts of the Jython debug UI as public static String fields that NLS fills
 * when the class is first loaded. The exception dialog, the environment tab and the main tab each
 * have their own group of fields. Callers read a field directly, or pass it to bind when the text
 * takes an argument, as the not-found messages do with the project or module name.
 */
package com.ibm.debug.jython.internal.model;

import org.eclipse.osgi.util.NLS;

/**
 * Field names must match keys in the JythonMessages properties file.
 */
public class JythonMessages extends NLS {
	static {
		// Must stay in the static initializer so the fields are filled before any caller reads
		// them. The bundle name is resolved as a properties file at that package path, and each
		// key is matched to the field of the same name.
		NLS.initializeMessages("com.ibm.debug.jython.internal.model.JythonMessages", JythonMessages.class); //$NON-NLS-1$
	}

	public static String jython_exception_dialog_title;
	public static String jython_exception_dialog_exception_occur_label;
	public static String jython_exception_dialog_exception_type_label;
	public static String jython_exception_dialog_message_label;
	public static String jython_exception_dialog_file_name;
	public static String jython_exception_dialog_line_number;
	public static String jython_exception_dialog_column_number;
	public static String jython_exception_dialog_source;

	public static String jython_launch_environment_tab_name;
	public static String jython_launch_environment_tab_browse_for_folder;
	public static String jython_launch_environment_tab_cannot_find_a_file;
	public static String jython_launch_environment_tab_debug_for_wsadmin_button;
	public static String jython_launch_environment_tab_jre_home_group_label;
	public static String jython_launch_environment_tab_jre_home_not_set;
	public static String jython_launch_environment_tab_jre_home_search_button;
	public static String jython_launch_environment_tab_jython_home_group_label;
	public static String jython_launch_environment_tab_jython_home_not_set;
	public static String jython_launch_environment_tab_jython_home_search_button;
	public static String jython_launch_environment_tab_pdb_command_group_label;
	public static String jython_launch_environment_tab_was_home_group_label;
	public static String jython_launch_environment_tab_was_home_not_set;
	public static String jython_launch_environment_tab_was_home_search_button;
	public static String jython_launch_environment_tab_wsadmin_parameters_group_label;
	public static String jython_launch_environment_tab_wsadmin_settings_group_label;

	public static String jython_launch_main_tab_name;
	public static String jython_launch_main_tab_project_group_label;
	public static String jython_launch_main_tab_main_module_group_label;
	public static String jython_launch_main_tab_arguments_group_label;
	public static String jython_launch_main_tab_project_not_found;
	public static String jython_launch_main_tab_main_module_not_found;
}
