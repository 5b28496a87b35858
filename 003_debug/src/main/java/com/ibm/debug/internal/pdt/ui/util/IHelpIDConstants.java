/*
 * Groups, by kind of user-interface element, the plain string keys for debugger help: views,
 * actions, console actions, dialogs, breakpoint wizard pages, editors, tabs and the preference
 * page. Because the fields sit in an interface, each one is implicitly public, static and final.
 * Any class can reach them by implementing IHelpIDConstants or by qualifying the name. Being
 * compile-time String constants, their values are copied into the classes that read them, so
 * changing a value means rebuilding those classes too.
 */
package com.ibm.debug.internal.pdt.ui.util;

//
//  IHelpIDConstants
//
//     Class containing constants to use for invoking context sensitive help in the debugger.
//
public interface IHelpIDConstants
{

  /**
   * View keys. Lookups go by the string value, not the field name, so renaming a field leaves the
   * key alone while editing a value changes it.
   */
  static final String REGISTERVIEW = "register_view";
  static final String STORAGEVIEW  = "storage_view";
  static final String STORAGEMAPVIEW  = "storage_map_view";
  static final String MONITORVIEW  = "monitor_view";
  static final String MODULESVIEW  = "modules_view";
  static final String DEBUGCONSOLEVIEW = "debug_console";

  /**
   * Action keys. A field name and its value do not always read alike, so search for the quoted
   * string when tracing where a key is used.
   */
  static final String EDITVALUEACTION = "edit_value_action";
  static final String CHANGEREPRESENTATIONACTION = "change_representation_action";
  static final String DEREFERENCEPOINTERACTION = "dereference_pointer_action";
  static final String COPYVIEWTOCLIPBOARDACTION = "copy_view_to_clipboard_action";
  static final String DISABLESTORAGEMONITORACTION = "disable_storage_monitor_action";
  static final String DISABLEVARIABLEMONITORACTION = "disable_variable_monitor_action";
  static final String MONITOREXPRESSIONACTION = "monitor_expression_action";
  static final String GLOBALLISTACTION = "global_list_action";
  static final String MAPSTORAGEACTION = "map_storage_action";
  static final String MAPSTORAGEACTIONDELGATE = "map_storage_action_delegate";
  static final String SWITCHVIEWACTION = "switch_view_action";
  static final String PRINTVIEWACTION = "print_view_action";
  static final String REMOVESTORAGEMONITORACTION = "remove_storage_monitor_action";
  static final String REMOVEMAPPINGACTION = "remove_mapping_action";
  static final String REMOVEVARIABLEFROMMONITORACTION = "remove_variable_from_monitor_action";
  static final String REMOVEALLACTION = "remove_all_action";
  static final String RESETSTORAGEMONITORACTION = "reset_storage_monitor_action";
  /**
   * The value begins with add_ rather than set, so anything registering or matching this key has
   * to use the text exactly as written here.
   */
  static final String SETFUNCTIONBREAKPOINTACTION = "add_function_breakpoint_action";
  static final String REMOVEPROGRAMACTION = "remove_program_action";
  static final String STORAGECONTENTSTYLE = "storage_rep_content_style";
  static final String ADDEDITORBREAKPOINTACTION = "add_editor_breakpoint_action";
  static final String ENABLEEDITORBREAKPOINTACTION = "enable_editor_breakpoint_action";
  static final String RUNTOLOCATIONACTION = "run_to_location_action";
  static final String JUMPTOLOCATIONACTION = "jump_to_location_action";
  static final String RUNTOLOCATIONRULERACTION = "run_to_location_ruler_action";
  static final String JUMPTOLOCATIONRULERACTION = "jump_to_location_ruler_action";
  static final String ADDSNIPPETTOMONITORACTION = "add_snippet_to_monitor_action";
  static final String ADDSNIPPETTOSTORAGEMONITORACTION = "add_snippet_to_storage_monitor_action";
  static final String EDITBREAKPOINTACTION = "edit_breakpoint_action";
  static final String ADDLINEBREAKPOINTACTION = "add_line_breakpoint_action";
  static final String ADDSTATEMENTBREAKPOINTACTION = "add_statement_breakpoint_action";
  static final String ADDADDRESSBREAKPOINTACTION = "add_address_breakpoint_action";
  static final String ADDENTRYBREAKPOINTACTION = "add_entry_breakpoint_action";
  static final String ADDWATCHBREAKPOINTACTION = "add_watch_breakpoint_action";
  static final String ADDLOADBREAKPOINTACTION = "add_load_breakpoint_action";
  static final String ADDMACROBREAKPOINTACTION = "add_macro_breakpoint_action";
  /**
   * The stored value is terminate_abend_action, which cannot be worked out from the field name.
   */
  static final String TERMINATEWITHOPTIONACTION = "terminate_abend_action";
  static final String INCLUDENONDEBUGSTACKFRAMEACTION = "include_nondebug_stackframes_action";
  /**
   * This value ends in _context instead of the _action suffix the neighbouring keys use.
   */
  static final String EDITSOURCELOOKUPACTION = "edit_source_lookup_path_context";
  static final String CHANGETEXTFILEACTION = "change_text_file_action";
  static final String OPENFOREDITACTION = "open_for_edit_action";
  static final String HEAPCHECKACTION = "heap_check_action";
  static final String DATEBREAKPOINTACTION = "date_breakpoint_action";
  static final String STOPATALLENTRYPOINTSACTION = "stop_at_all_entry_points_action";
  /**
   * The value is source_search_path_action and carries no local prefix.
   */
  static final String LOCALSEARCHPATHACTION = "source_search_path_action";
  static final String ADDREGISTERMONITORACTION = "add_register_monitor_action";
  static final String ADDREGISTERSTORAGEMONITORACTION = "add_register_storage_monitor_action";
  static final String STEPDEBUGACTION = "step_debug_action";
  static final String ENABLEDISABLETHREADACTION = "enable_disable_thread";
  static final String ENGINEBREAKPOINTACTION = "engine_breakpoint_action";
  static final String SHOWTYPEINFOACTION = "show_type_info_action";
  static final String FINDTEXTACTION = "find_text_action";
  static final String FINDNEXTACTION = "find_next_action";
  static final String FINDFUNCTIONACTION = "find_function_action";
  static final String FINDPROCEDUREACTION = "find_procedure_action";
  
  /**
   * Debug console action keys. Their values leave out the console prefix, for example
   * insert_command_action, so only the rest of the text sets them apart from the other action
   * values.
   */
  static final String DEBUGCONSOLEVIEWINSERTCOMMANDACTION = "insert_command_action";
  static final String DEBUGCONSOLEVIEWEDITCOMMANDACTION = "edit_command_action";
  static final String DEBUGCONSOLEVIEWIMPORTCOMMANDACTION = "import_command_action";
  static final String DEBUGCONSOLEVIEWEXPORTCOMMANDACTION = "export_command_action";
  static final String DEBUGCONSOLEVIEWRUNONECOMMANDACTION = "run_one_action";
  static final String DEBUGCONSOLEVIEWRUNTOENDCOMMANDACTION = "run_to_end_action";
  static final String DEBUGCONSOLEVIEWSTOPPLAYBACKCOMMANDACTION = "stop_playback_action";
  static final String DEBUGCONSOLEVIEWDELETECOMMANDACTION = "delete_command_action";
  static final String DEBUGCONSOLEVIEWCLEARCOMMANDACTION = "clear_command_list_action";

  /**
   * Dialog keys for inserting and editing a console command, kept apart from the console action
   * keys above.
   */
  static final String DEBUGCONSOLEVIEWINSERTCOMMANDDIALOG = "insert_command_dialog";
  static final String DEBUGCONSOLEVIEWEDITCOMMANDDIALOG = "edit_command_dialog";

  /**
   * General dialog keys, each ending in _dialog except the remote engine path one.
   */
  static final String ADDEXCEPTIONDIALOG = "add_exception_dialog";
  static final String FORKDIALOG = "fork_dialog";
  static final String EXCEPTIONDIALOG = "exception_dialog";
  static final String NEWPROCESSDIALOG = "new_process_dialog";
  static final String OVERLOADEDDIALOG = "overloaded_dialog";
  static final String MONITOREXPRESSIONDIALOG = "monitor_expression_dialog";
  static final String MAPSTORAGEDIALOG = "map_storage_dialog";
  static final String PREFERREDSOURCEDIALOG = "preferred_source_dialog";
  static final String ADDPROGRAMDIALOG = "add_program_dialog";
  static final String CHANGETEXTFILEDIALOG = "change_text_file_dialog"; 
  static final String SOURCEFILENAMEDIALOG = "source_file_name_dialog";
  static final String SOURCESEARCHPATHDIALOG = "source_search_path_dialog";
  static final String FINDTEXTDIALOG = "find_text_dialog";
  static final String FINDFUNCTIONDIALOG = "find_function_dialog";
  static final String FINDPROCEDUREDIALOG = "find_procedure_dialog";
  static final String GLOBALLISTDIALOG = "global_list_dialog";
  /**
   * The value ends in _browser rather than _dialog.
   */
  static final String REMOTEENGINEPATHDIALOG = "remote_engine_path_browser";
  static final String SOURCELINEBPINFODIALOG = "source_line_bp_info_dialog";
  static final String CHANGEVARIABLEDIALOG = "change_variable_dialog";

  /**
   * A base conditional breakpoint page key followed by six variants: three with a single suffix
   * and three joining two suffixes.
   */
  static final String CONDITIONALBPWIZARDPAGE = "cond_bp_wizard";
  static final String CONDITIONALBPWIZARDPAGE_THREADONLY = "cond_bp_wizard_threadonly";
  static final String CONDITIONALBPWIZARDPAGE_FREQONLY = "cond_bp_wizard_freqonly";
  static final String CONDITIONALBPWIZARDPAGE_EXPRONLY = "cond_bp_wizard_expronly";
  static final String CONDITIONALBPWIZARDPAGE_THRD_FREQ = "cond_bp_wizard_thrd_freq";
  static final String CONDITIONALBPWIZARDPAGE_THRD_EXPR = "cond_bp_wizard_thrd_expr";
  static final String CONDITIONALBPWIZARDPAGE_EXPR_FREQ = "cond_bp_wizard_expr_freq";
  /**
   * Wizard page keys for the remaining breakpoint kinds, all following the pattern kind_bp_wizard.
   */
  static final String ENTRYBPWIZARDPAGE = "entry_bp_wizard";
  static final String LINEBPWIZARDPAGE = "line_bp_wizard";
  static final String STATEMENTBPWIZARDPAGE = "statement_bp_wizard";
  static final String ADDRESSBPWIZARDPAGE = "address_bp_wizard";
  static final String LOADBPWIZARDPAGE = "load_bp_wizard";
  static final String WATCHBPWIZARDPAGE = "watch_bp_wizard";

  /**
   * Editor keys. The no-source form has a value that adds the _pdt suffix after no_source.
   */
  static final String DEBUGGEREDITOR = "debugger_editor";
  static final String DEBUGGERNOSOURCEEDITOR = "debugger_editor_no_source_pdt";

  /**
   * Attach and load tab keys plus two browse keys. The load main tab has a second key for run
   * mode, so a caller picks one of the two depending on that mode.
   */
  static final String ATTACHMAINTAB = "attach_main";
  static final String ATTACHADVANCEDTAB = "attach_advanced";
  static final String LOADMAINTAB = "load_main";
  static final String LOADMAINTAB_RUNMODE = "load_main_runmode";
  static final String LOADADVANCEDTAB = "load_advanced";
  static final String PROJECTBROWSE = "browse_project";
  static final String PROCESSBROWSE = "browse_process";

  /**
   * These three values share the remoted_compiled_application prefix, and DAEMONMAINTAB holds the
   * bare prefix.
   */
  static final String DAEMONMAINTAB = "remoted_compiled_application";
  static final String COMMANDCONSOLETAB = "remoted_compiled_application_debug_console";
  static final String DAEMONSELECTLAUNCH = "remoted_compiled_application_select_launch";

  /**
   * The only preference page key in this interface.
   */
  static final String PREFERENCEPAGE = "preference_page";

}
