/*
 * Holds the plug-in's translatable user-interface and error strings as public static String fields
 * that Eclipse's NLS mechanism fills from a properties bundle. The static initializer passes the
 * bundle base name and this class to NLS.initializeMessages once, when the class is first
 * initialized. For each field it assigns the value whose key equals the field name. No field has a
 * value until that initializer has run, and the JVM runs it on the first static access to the
 * class. Callers then read the fields directly, with no lookup method in between.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives the class access to NLS.initializeMessages. No instance is ever created,
 * because every member is static.
 */
public class WSAMessages extends NLS
{
	/**
	 * The bundle base name maps to a properties file on the class path, with the dots turned into
	 * slashes and ".properties" appended. Under a German locale, for example, a file with the
	 * suffix _de is tried before the base file. NLS skips this field when assigning values because
	 * it is final, so the base name is never overwritten by a message.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.wsa.internal.core.WSAMessages"; //$NON-NLS-1$

    /**
     * Each public static non-final String field below is a message key, and the field name must
     * match a key in the properties file character for character. Renaming a field without
     * renaming its key leaves it holding the NLS "missing message" text instead of a translation.
     * Numbered names such as FailToAttachStatusHandler_0 are ordinary keys, and the number only
     * tells them apart.
     */
    public static String FailToAttachStatusHandler_0;
	public static String FailToAttachStatusHandler_1;
	public static String FilterTable_0;
	public static String FilterTable_1;
	public static String JSPUtils_0;
	public static String LaunchUtils_2;
	
	/**
	 * Keys prefixed wsa_attach_launch_configuration_ pair a "no ... specified" message with an
	 * "invalid ..." message for the project, host name, port number and BSF port number.
	 */
	public static String wsa_attach_launch_configuration_no_project_specified;
	public static String wsa_attach_launch_configuration_invalid_project;
	public static String wsa_attach_launch_configuration_no_hostname_specified;
	public static String wsa_attach_launch_configuration_invalid_hostname;
	public static String wsa_attach_launch_configuration_no_port_number_specified;
	public static String wsa_attach_launch_configuration_invalid_port_number;
	public static String wsa_attach_launch_configuration_no_bsf_port_number_specified;
	public static String wsa_attach_launch_configuration_invalid_bsf_port_number;
	/**
	 * The delegate keys below share the wsa_attach_launch_configuration_delegate_ prefix.
	 */
	public static String wsa_attach_launch_configuration_delegate_name;
	public static String wsa_attach_launch_configuration_delegate_attach_failed;
	/**
	 * The ten errorCouldNotStart keys, numbered 1 to 10, are separate entries, and each needs its
	 * own line in the properties file.
	 */
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart1;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart2;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart3;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart4;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart5;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart6;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart7;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart8;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart9;
	public static String wsa_attach_launch_configuration_delegate_errorCouldNotStart10;
	/**
	 * Keys prefixed wsa_attach_main_tab_ hold a tab name, labels, button texts, and a title and
	 * message for the project browse dialog.
	 */
	public static String wsa_attach_main_tab_name;
	public static String wsa_attach_main_tab_project_label;
	public static String wsa_attach_main_tab_browse_button;
	public static String wsa_attach_main_tab_host_name_label;
	public static String wsa_attach_main_tab_port_label;
	public static String wsa_attach_main_tab_enable_javascript_button;
	public static String wsa_attach_main_tab_bsf_port_label;
	public static String wsa_attach_main_tab_allow_terminate_button_label;
	public static String wsa_attach_main_tab_project_browse_title;
	public static String wsa_attach_main_tab_project_browse_message;
	/**
	 * Keys prefixed wsa_load_launch_configuration_ form the load-launch group, which is separate
	 * from the attach keys above.
	 */
	public static String wsa_load_launch_configuration_no_project_specified;
	public static String wsa_load_launch_configuration_invalid_project;
	public static String wsa_load_launch_configuration_no_free_port;
	public static String wsa_load_launch_configuration_java_element_failed;
	public static String wsa_load_launch_configuration_name;
	public static String wsa_load_launch_configuration_jvm_failed;
	public static String wsa_load_launch_configuration_process_label;
	public static String wsa_load_launch_configuration_debug_target_label;
	/**
	 * Keys prefixed wsa_java_debug_target_ and wsa_java_thread_ follow.
	 */
	public static String wsa_java_debug_target_error_create;
	public static String wsa_java_thread_step_by_step_message;
	public static String wsa_java_thread_method_label;
	public static String wsa_java_thread_server_label;
	/**
	 * The step_by_step_dialog_ keys have no wsa_ prefix. The key must be written exactly as the
	 * field name, without adding a prefix.
	 */
	public static String step_by_step_dialog_title;
	public static String step_by_step_dialog_instruction;
	public static String step_by_step_dialog_step_into_button;
	public static String step_by_step_dialog_skip_button;
	public static String step_by_step_dialog_disable_step_by_step_button;
	/**
	 * The attach_new_server_dialog_ keys also have no wsa_ prefix.
	 */
	public static String attach_new_server_dialog_title;
	public static String attach_new_server_dialog_message;
	public static String attach_new_server_dialog_instruction;
	public static String attach_new_server_dialog_attach_button;
	public static String attach_new_server_dialog_alreadyattached_button;
	public static String attach_new_server_dialog_skip_button;
	public static String attach_new_server_dialog_jvm_port_label;
	public static String attach_new_server_dialog_enable_bsf;
	public static String attach_new_server_dialog_bsf_port_label;
	/**
	 * If a value holds {0}-style placeholders, the field stores it unformatted, and NLS.bind
	 * substitutes the arguments when the text is used.
	 */
	public static String attach_new_server_dialog_negative_port;
	public static String attach_new_server_dialog_nonnumeric_port;
	public static String attach_new_server_error_attach_failed_title;
	public static String attach_new_server_error_attach_failed_message;
	public static String attach_new_server_error_attach_failed_message_at;
	/**
	 * Keys prefixed filter_dialog_ and error_dialog_ follow.
	 */
	public static String filter_dialog_apply_filters_button;
	public static String filter_dialog_filter_table_label;
	public static String filter_dialog_restore_defaults_button;
	public static String error_dialog_error;
	/**
	 * The filter_table_ keys that follow cover error texts, button labels, and titles and messages
	 * for the selection dialogs.
	 */
	public static String filter_table_empty_error;
	public static String filter_table_unrecognizable_start_character;
	public static String filter_table_add_filter_button;
	public static String filter_table_invalid_character_1;
	public static String filter_table_invalid_filter;
	public static String filter_table_add_type_button;
	public static String filter_table_add_package_button;
	public static String filter_table_remove_filter_button;
	public static String filter_table_enable_all_button;
	public static String filter_table_disable_all_button;
	public static String filter_table_add_filter_dialog_title;
	public static String filter_table_add_filter_dialog_message;
	public static String filter_table_type_selection_dialog_title;
	public static String filter_table_type_selection_dialog_message;
	public static String filter_table_type_dialog_failed;
	public static String filter_table_package_selection_dialog_title;
	public static String filter_table_package_selection_dialog_message;
	public static String filter_table_default_package;
	public static String filter_table_package_dialog_failed;
	/**
	 * Keys prefixed wsa_debug_preference_page_ follow.
	 */
	public static String wsa_debug_preference_page_mixed_language_label;
	public static String wsa_debug_preference_page_enable_mixed_language;
	public static String wsa_debug_preference_page_language_element_table_label;
	public static String wsa_debug_preference_page_language_enable_all_button;
	public static String wsa_debug_preference_page_language_disable_all_button;
	public static String wsa_debug_preference_page_sbs_element_label;
	public static String wsa_debug_preference_page_sbs_label;
	public static String wsa_debug_preference_page_default_sbs_button;
	public static String wsa_debug_preference_page_sbs_element_table_label;
	public static String wsa_debug_preference_page_sbs_settings_button;
	public static String wsa_debug_preference_page_sbs_enable_all_button;
	public static String wsa_debug_preference_page_sbs_disable_all_button;
	/**
	 * Keys prefixed wsa_step_filter_preference_page_ follow.
	 */
	public static String wsa_step_filter_preference_page_step_filter_label;
	public static String wsa_step_filter_preference_page_apply_step_filters_button;
	public static String wsa_step_filter_preference_page_open_jdt_prefs;
	public static String wsa_step_filter_preference_page_apply_step_filters_label;
	public static String wsa_step_filter_preference_page_step_filter_table_label;
	/**
	 * As with every field here, a key missing from the bundle does not stop initialization. Only
	 * the field for that key receives the placeholder text.
	 */
	public static String wsa_step_filter_preference_page_runtime_filter_comment;
	public static String wsa_step_filter_preference_page_runtime_filter_label;
	public static String wsa_step_filter_preference_page_filter_synthetics_button;
	public static String wsa_step_filter_preference_page_filter_static_initializers_button;
	public static String wsa_step_filter_preference_page_filter_constructors_button;
	public static String wsa_add_filter_error_occured;
	/**
	 * Keys prefixed wsa_step_by_step_preferences_dialog_ and sbs_action_button_ follow, the latter
	 * holding tooltip texts for the enabled and disabled states.
	 */
	public static String wsa_step_by_step_preferences_dialog_title;
	public static String wsa_step_by_step_preferences_dialog_message;
	public static String sbs_action_button_tooltip_enabled;
	public static String sbs_action_button_tooltip_disabled;
	/**
	 * Keys prefixed wsa_thread_filter_preference_page_ follow.
	 */
	public static String wsa_thread_filter_preference_page_java_thread_filter_label;
	public static String wsa_thread_filter_preference_page_apply_thread_filters_button;
	public static String wsa_thread_filter_preference_page_thread_filter_table_label;
	public static String wsa_thread_filter_preference_page_enable_all_button;
	public static String wsa_thread_filter_preference_page_disable_all_button;
	/**
	 * Keys prefixed wsa_model_presentation_ follow, with a thread_label_ group and a
	 * system_thread_label_ group that use the same suffixes.
	 */
	public static String wsa_model_presentation_line_breakpoint_label;
	public static String wsa_model_presentation_thread_label_terminated;
	public static String wsa_model_presentation_thread_label_stepping;
	public static String wsa_model_presentation_thread_label_evaluating;
	public static String wsa_model_presentation_thread_label_running;
	public static String wsa_model_presentation_thread_label_suspended;
	public static String wsa_model_presentation_thread_label_suspended_breakpoint;
	public static String wsa_model_presentation_thread_label_suspended_details;
	public static String wsa_model_presentation_thread_label_suspended_run_to_line;
	/**
	 * The system_thread_label_ keys repeat the suffixes of the thread_label_ keys above. A new
	 * thread state therefore needs a field and a key in both groups.
	 */
	public static String wsa_model_presentation_system_thread_label_terminated;
	public static String wsa_model_presentation_system_thread_label_stepping;
	public static String wsa_model_presentation_system_thread_label_evaluating;
	public static String wsa_model_presentation_system_thread_label_running;
	public static String wsa_model_presentation_system_thread_label_suspended;
	public static String wsa_model_presentation_system_thread_label_suspended_breakpoint;
	public static String wsa_model_presentation_system_thread_label_suspended_details;
	public static String wsa_model_presentation_system_thread_label_suspended_run_to_line;
	/**
	 * Keys for the target-level and stack-frame labels follow.
	 */
	public static String wsa_model_presentation_debug_target_suspended;
	public static String wsa_model_presentation_terminated;
	public static String wsa_model_presentation_disconnected;
	public static String wsa_model_presentation_not_responding;
	public static String wsa_model_presentation_stack_frame_label;
	public static String wsa_model_presentation_thread_daemon_label;
	/**
	 * Keys prefixed wsa_source_lookup_dialog_ and wsa_multiple_source_dialog_ follow.
	 */
	public static String wsa_source_lookup_dialog_title;
	public static String wsa_source_lookup_dialog_message;
	public static String wsa_multiple_source_dialog_title;
	public static String wsa_multiple_source_dialog_message;
	public static String wsa_multiple_source_dialog_source_selection_list_label;
	/**
	 * The JavaScript and Java breakpoint-provider groups use the same four suffixes:
	 * invalid_resource, invalid_location, page_language and error.
	 */
	public static String wsa_javascript_breakpoint_provider_invalid_resource;
	public static String wsa_javascript_breakpoint_provider_invalid_location;
	public static String wsa_javascript_breakpoint_provider_page_language;
	public static String wsa_javascript_breakpoint_provider_error;
	public static String wsa_java_breakpoint_provider_invalid_resource;
	public static String wsa_java_breakpoint_provider_invalid_location;
	public static String wsa_java_breakpoint_provider_page_language;
	public static String wsa_java_breakpoint_provider_error;
	/**
	 * Keys prefixed wsa_jsp_variables_ follow, including a logical_structure_ subgroup.
	 */
	public static String wsa_jsp_variables_jsp_implicit_variables;
	public static String wsa_jsp_variables_java_variables;
	public static String wsa_jsp_variables_el_implicit_variables;
	public static String wsa_jsp_variables_error_message;
	public static String wsa_jsp_variables_logical_structure_error_message;
	public static String wsa_jsp_variables_logical_structure_unavailable;
	public static String wsa_jsp_variables_logical_structure_unknown;
	public static String wsa_jsp_variables_logical_structure_java_method_call_failed;
	public static String wsa_jsp_variables_logical_structure_modify_variable_failed;
	/**
	 * Keys prefixed wsa_general_ follow.
	 */
	public static String wsa_general_not_available;
	public static String wsa_general_error;
	public static String wsa_general_error_see_log;	
	public static String wsa_general_unknown;	
	/**
	 * Keys prefixed wsa_breakpoint_ follow. The first has no number, and the next two end in 2 and
	 * 3.
	 */
	public static String wsa_breakpoint_type;
	public static String wsa_breakpoint_type2;
	public static String wsa_breakpoint_type3;
	/**
	 * Keys prefixed wsa_threadgroups_ follow.
	 */
	public static String wsa_threadgroups_suspended;
	public static String wsa_threadgroups_running;
	public static String wsa_threadgroups_system;
	public static String wsa_threadgroups_user;
	public static String wsa_threadgroups_websphere;
	
	/**
	 * These numbered keys follow the same exact-name rule as every other field.
	 */
	public static String WSAStepFilterPreferencePage_0;
	public static String WSAStepFilterPreferencePage_37;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WSAMessages.class);
	}	
}
