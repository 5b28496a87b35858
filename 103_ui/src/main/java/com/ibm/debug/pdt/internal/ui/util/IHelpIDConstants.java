/*
 * Holds string keys for context help, grouped by the UI area that uses them: views, actions,
 * dialogs, wizard pages, editors, launch tabs and workbench preference pages. The interface
 * declares no methods, and every member is a String field; interface fields are implicitly public,
 * static and final, so these are compile-time constants that the compiler inlines into referencing
 * classes, which must be recompiled when a value changes. The string value, not the field name, is
 * the key that gets passed on, and several values differ in wording from their field names, so
 * search by value when tracing a help entry.
 */
package com.ibm.debug.pdt.internal.ui.util;

/**
 * Help context IDs for views, actions, dialogs, wizard pages, editors,
 * launch tabs and preference pages.
 */

public interface IHelpIDConstants
{
	// Views
	String REGISTERVIEW = "register_view";
	String STORAGEVIEW = "storage_view";
	String STORAGEMAPVIEW = "storage_map_view";
	String MONITORVIEW = "monitor_view";
	String MODULESVIEW = "modules_view";
	/**
	 * View keys end in _view except this one, whose value is plain debug_console.
	 */
	String DEBUGCONSOLEVIEW = "debug_console";

	// Actions
	String EDITVALUEACTION = "edit_value_action";
	String CHANGEREPRESENTATIONACTION = "change_representation_action";
	String DEREFERENCEPOINTERACTION = "dereference_pointer_action";
	String COPYVIEWTOCLIPBOARDACTION = "copy_view_to_clipboard_action";
	String DISABLESTORAGEMONITORACTION = "disable_storage_monitor_action";
	String DISABLEVARIABLEMONITORACTION = "disable_variable_monitor_action";
	String MONITOREXPRESSIONACTION = "monitor_expression_action";
	String GLOBALLISTACTION = "global_list_action";
	String MAPSTORAGEACTION = "map_storage_action";
	/**
	 * This key is separate from MAPSTORAGEACTION, so the delegate and the action can point at
	 * different help entries.
	 */
	String MAPSTORAGEACTIONDELGATE = "map_storage_action_delegate";
	String SWITCHVIEWACTION = "switch_view_action";
	String PRINTVIEWACTION = "print_view_action";
	String REMOVESTORAGEMONITORACTION = "remove_storage_monitor_action";
	String REMOVEMAPPINGACTION = "remove_mapping_action";
	String REMOVEVARIABLEFROMMONITORACTION = "remove_variable_from_monitor_action";
	String REMOVEALLACTION = "remove_all_action";
	String RESETSTORAGEMONITORACTION = "reset_storage_monitor_action";
	/**
	 * The value says add, not set; the key to look for is add_function_breakpoint_action.
	 */
	String SETFUNCTIONBREAKPOINTACTION = "add_function_breakpoint_action";
	String REMOVEPROGRAMACTION = "remove_program_action";
	/**
	 * Listed among the actions, but its value names a content style rather than an action.
	 */
	String STORAGECONTENTSTYLE = "storage_rep_content_style";
	String ADDEDITORBREAKPOINTACTION = "add_editor_breakpoint_action";
	String ENABLEEDITORBREAKPOINTACTION = "enable_editor_breakpoint_action";
	String RUNTOLOCATIONACTION = "run_to_location_action";
	String JUMPTOLOCATIONACTION = "jump_to_location_action";
	String RUNTOLOCATIONRULERACTION = "run_to_location_ruler_action";
	String JUMPTOLOCATIONRULERACTION = "jump_to_location_ruler_action";
	String ADDSNIPPETTOMONITORACTION = "add_snippet_to_monitor_action";
	String ADDSNIPPETTOSTORAGEMONITORACTION = "add_snippet_to_storage_monitor_action";
	String EDITBREAKPOINTACTION = "edit_breakpoint_action";
	String ADDLINEBREAKPOINTACTION = "add_line_breakpoint_action";
	String ADDSTATEMENTBREAKPOINTACTION = "add_statement_breakpoint_action";
	String ADDADDRESSBREAKPOINTACTION = "add_address_breakpoint_action";
	String ADDADDRESSRANGEBREAKPOINTACTION = "add_address_range_breakpoint_action";
	String ADDENTRYBREAKPOINTACTION = "add_entry_breakpoint_action";
	String ADDWATCHBREAKPOINTACTION = "add_watch_breakpoint_action";
	String ADDLOADBREAKPOINTACTION = "add_load_breakpoint_action";
	String ADDOCCURRENCEBREAKPOINTACTION = "add_occurrence_breakpoint_action";
	String ADDMACROBREAKPOINTACTION = "add_macro_breakpoint_action";
	String TOGGLEENTRYBREAKPOINTACTION = "toggle_entry_breakpoint_action";
	String ADDENTRYSELECTBREAKPOINTACTION = "add_entry_select_breakpoint_action";
	/**
	 * The value is terminate_abend_action, which does not echo the field's with-option wording.
	 */
	String TERMINATEWITHOPTIONACTION = "terminate_abend_action";
	String INCLUDENONDEBUGSTACKFRAMEACTION = "include_nondebug_stackframes_action";
	/**
	 * The value ends in _context instead of _action, unlike the keys around it.
	 */
	String EDITSOURCELOOKUPACTION = "edit_source_lookup_path_context";
	String CHANGETEXTFILEACTION = "change_text_file_action";
	String OPENFOREDITACTION = "open_for_edit_action";
	String HEAPCHECKACTION = "heap_check_action";
	String DATEBREAKPOINTACTION = "date_breakpoint_action";
	String STOPATALLENTRYPOINTSACTION = "stop_at_all_entry_points_action";
	/**
	 * The value is source_search_path_action, with no counterpart for the field's local wording.
	 */
	String LOCALSEARCHPATHACTION = "source_search_path_action";
	String ADDREGISTERMONITORACTION = "add_register_monitor_action";
	String ADDREGISTERSTORAGEMONITORACTION = "add_register_storage_monitor_action";
	String STEPDEBUGACTION = "step_debug_action";
	String ENABLEDISABLETHREADACTION = "enable_disable_thread";
	String ENGINEBREAKPOINTACTION = "engine_breakpoint_action";
	String SHOWTYPEINFOACTION = "show_type_info_action";
	String FINDTEXTACTION = "find_text_action";
	String FINDNEXTACTION = "find_next_action";
	String FINDFUNCTIONACTION = "find_function_action";
	String FINDPROCEDUREACTION = "find_procedure_action";
	/**
	 * The debug console command keys that follow drop the debug console part of their field names
	 * from their values, as insert_command_action shows.
	 */
	String DEBUGCONSOLEVIEWINSERTCOMMANDACTION = "insert_command_action";
	String DEBUGCONSOLEVIEWEDITCOMMANDACTION = "edit_command_action";
	String DEBUGCONSOLEVIEWIMPORTCOMMANDACTION = "import_command_action";
	String DEBUGCONSOLEVIEWEXPORTCOMMANDACTION = "export_command_action";
	String DEBUGCONSOLEVIEWRUNONECOMMANDACTION = "run_one_action";
	String DEBUGCONSOLEVIEWRUNTOENDCOMMANDACTION = "run_to_end_action";
	String DEBUGCONSOLEVIEWSTOPPLAYBACKCOMMANDACTION = "stop_playback_action";
	String DEBUGCONSOLEVIEWDELETECOMMANDACTION = "delete_command_action";
	String DEBUGCONSOLEVIEWCLEARCOMMANDACTION = "clear_command_list_action";
	/**
	 * These two console keys sit in the actions group but are dialog keys, with values ending in
	 * _dialog.
	 */
	String DEBUGCONSOLEVIEWINSERTCOMMANDDIALOG = "insert_command_dialog";
	String DEBUGCONSOLEVIEWEDITCOMMANDDIALOG = "edit_command_dialog";
	String SETSIDEFILEACTION = "set_sidefile";

	// Dialogs
	String ADDEXCEPTIONDIALOG = "add_exception_dialog";
	String FORKDIALOG = "fork_dialog";
	String EXCEPTIONDIALOG = "exception_dialog";
	String NEWPROCESSDIALOG = "new_process_dialog";
	String OVERLOADEDDIALOG = "overloaded_dialog";
	String MONITOREXPRESSIONDIALOG = "monitor_expression_dialog";
	String MAPSTORAGEDIALOG = "map_storage_dialog";
	String PREFERREDSOURCEDIALOG = "preferred_source_dialog";
	String ADDPROGRAMDIALOG = "add_program_dialog";
	String CHANGETEXTFILEDIALOG = "change_text_file_dialog";
	String SOURCEFILENAMEDIALOG = "source_file_name_dialog";
	String SOURCESEARCHPATHDIALOG = "source_search_path_dialog";
	String FINDTEXTDIALOG = "find_text_dialog";
	String FINDFUNCTIONDIALOG = "find_function_dialog";
	String FINDPROCEDUREDIALOG = "find_procedure_dialog";
	String GLOBALLISTDIALOG = "global_list_dialog";
	/**
	 * A dialog key whose value ends in _browser rather than _dialog.
	 */
	String REMOTEENGINEPATHDIALOG = "remote_engine_path_browser";
	String SOURCELINEBPINFODIALOG = "source_line_bp_info_dialog";
	String CHANGEVARIABLEDIALOG = "change_variable_dialog";
	String AMBIGUOUSMONITORDIALOG = "ambiguous_monitor_dialog";
	String CHANGEINDEXRANGEDIALOG = "change_index_range_dialog";
	String DELETEPROFILEDIALOG = "delte_profile_dialog";
	String FILEFILTERDIALOG = "file_filter_dialog";

	// Wizard pages
	String CONDITIONALBPWIZARDPAGE = "cond_bp_wizard";
	String CONDITIONALBPWIZARDPAGE_THREADONLY = "cond_bp_wizard_threadonly";
	String CONDITIONALBPWIZARDPAGE_FREQONLY = "cond_bp_wizard_freqonly";
	String CONDITIONALBPWIZARDPAGE_EXPRONLY = "cond_bp_wizard_expronly";
	String CONDITIONALBPWIZARDPAGE_THRD_FREQ = "cond_bp_wizard_thrd_freq";
	String CONDITIONALBPWIZARDPAGE_THRD_EXPR = "cond_bp_wizard_thrd_expr";
	String CONDITIONALBPWIZARDPAGE_EXPR_FREQ = "cond_bp_wizard_expr_freq";
	String ENTRYBPWIZARDPAGE = "entry_bp_wizard";
	String ENTRYSELECTBPWIZARDPAGE = "entry_select_bp_wizard";
	String LINEBPWIZARDPAGE = "line_bp_wizard";
	String STATEMENTBPWIZARDPAGE = "statement_bp_wizard";
	String ADDRESSBPWIZARDPAGE = "address_bp_wizard";
	String ADDRESSRANGEBPWIZARDPAGE = "address_range_bp_wizard";
	String LOADBPWIZARDPAGE = "load_bp_wizard";
	String OCCURRENCEBPWIZARDPAGE = "occurrence_bp_wizard";
	String WATCHBPWIZARDPAGE = "watch_bp_wizard";

	// Editors
	String DEBUGGEREDITOR = "debugger_editor";
	/**
	 * The no-source editor key carries a _pdt suffix that the plain editor key lacks.
	 */
	String DEBUGGERNOSOURCEEDITOR = "debugger_editor_no_source_pdt";

	// Launch tabs
	String ATTACHMAINTAB = "attach_main";
	String ATTACHADVANCEDTAB = "attach_advanced";
	String LOADMAINTAB = "load_main";
	String LOADMAINTAB_RUNMODE = "load_main_runmode";
	String LOADADVANCEDTAB = "load_advanced";
	/**
	 * The two browse keys use a browse_ prefix instead of the tab-style names around them.
	 */
	String PROJECTBROWSE = "browse_project";
	String PROCESSBROWSE = "browse_process";
	/**
	 * These three keys all share the remoted_compiled_application prefix, although their field
	 * names say daemon and command console.
	 */
	String DAEMONMAINTAB = "remoted_compiled_application";
	String COMMANDCONSOLETAB = "remoted_compiled_application_debug_console";
	String DAEMONSELECTLAUNCH = "remoted_compiled_application_select_launch";
	
	//Workbench prefs
	String PREFERENCEPAGE = "preference_page";
	String EDITORPREFERENCEPAGE = "editor_preference_page";
	String EDITORPREFERENCEPAGE_GEN_MON = "editor_preference_page_gen_mon";
	String MONITORPREFERENCEPAGE = "monitor_preference_page";

}
