/*
 * Supplies the debugger's user-visible text as string fields that are filled at class
 * initialization from an externalized properties bundle, not from literals in the code. The static
 * block at the end passes BUNDLE_NAME and this class to Eclipse NLS. NLS reads the bundle for the
 * current locale and uses reflection to copy each value into the public static String field whose
 * name equals its key. Other code reads the fields directly, and the first such read starts the
 * load, so callers need no setup call. The class has no methods of its own, only this table of
 * fields and the loader call.
 */
package com.ibm.debug.internal.pdt;

import org.eclipse.osgi.util.NLS;

/**
 * Inheriting from NLS ties the class to the Eclipse message loader, and the class declares no
 * constructor or methods of its own. Because the static initializer passes PICLMessages.class, the
 * loader reflects over exactly the fields declared here. Under Java's rules, reading one of these
 * non-constant static fields is an active use of the class. That read runs the initializer first,
 * so the bundle is loaded before the first value is returned.
 */
public class PICLMessages extends NLS {
  /**
   * Base name of the bundle, resolved through this class's class loader. The dots become path
   * separators, so NLS looks for PICLMessages.properties in the com/ibm/debug/internal/pdt
   * package, plus locale-suffixed variants such as an _fr or _fr_CA file. More specific variants
   * override less specific ones key by key. If the properties file is moved or renamed without
   * changing this constant, every field falls back to the NLS missing-message text.
   */
  private static final String BUNDLE_NAME = "com.ibm.debug.internal.pdt.PICLMessages"; //$NON-NLS-1$

  /**
   * Every field from here down is a lookup slot with no initializer. Its value comes only from the
   * bundle entry whose key matches the field name exactly, including case and underscores.
   * Renaming a field therefore means renaming its key in the base properties file and in every
   * translation. Otherwise the renamed field gets a missing-message string naming it, and the old
   * key is ignored.
   */
  public static String picl_common_comm_failure;
  public static String picl_common_connection_terminated;
  public static String picl_common_engine_not_ready;
  public static String picl_common_connection_lost;
  /**
   * Key matching is case-sensitive, so the bundle must spell this key with the same capitals as
   * the field. The lower-case, underscore style of the neighbouring fields is a convention only;
   * the loader accepts any name that is a legal Java identifier and appears as a key.
   */
  public static String PendingValues;
  
  /**
   * Grouping fields by prefix and blank lines is for readers only. NLS ignores declaration order,
   * spacing and prefixes, so a field can move between groups without effect as long as its name
   * stays the same.
   */
  public static String sourceNotFoundButton_showView;
  public static String sourceNotFoundButton_changeSource;
  public static String sourceNotFoundButton_editSourceLookup;
  /**
   * Only the keys ending in 3 and 4 are declared for this prefix. A numbered key with the same
   * prefix that exists in the properties file but has no field here is skipped by the loader and
   * has no effect.
   */
  public static String addSourceLocation_editorMessage3;
  public static String addSourceLocation_editorMessage4;
  public static String sourceSearch_unsupportedError;
  
  /**
   * The loaded values are raw text. A {0}-style placeholder inside a value stays literal until a
   * caller passes the string and its arguments to a formatter such as NLS.bind. The loader
   * performs no substitution, so a value read directly still shows its braces.
   */
  public static String picl_thread_debug_state_frozen;
  public static String picl_thread_debug_state_thawed;
  public static String picl_thread_debug_state_unrecognized;
  public static String picl_thread_label_normal;
  public static String picl_thread_label_system;
  public static String picl_thread_label_running;
  /**
   * The trailing digits are part of the key names. suspended0 through suspended3 are four
   * independent entries, and the loader gives the digits no ordering or index meaning. Adding a
   * suspended4 needs both a new field here and a key in every bundle file that should translate
   * it.
   */
  public static String picl_thread_label_suspended0;
  public static String picl_thread_label_suspended1;
  public static String picl_thread_label_suspended2;
  public static String picl_thread_label_suspended3;
  public static String picl_thread_label_stepping;
  public static String picl_thread_label_exception;
  public static String picl_thread_label_default;
  public static String picl_thread_label_breakpoint;
  public static String picl_thread_label_addstate;
  /**
   * Closely worded fields such as picl_thread_state_unknown and picl_thread_state_unrecognized are
   * separate entries. The loader never falls back from one key to a similar one, so each needs its
   * own line in the bundle.
   */
  public static String picl_thread_state_terminated;
  public static String picl_thread_state_runnable;
  public static String picl_thread_state_blocked;
  public static String picl_thread_state_suspended;
  public static String picl_thread_state_critical_section;
  public static String picl_thread_state_unknown;
  public static String picl_thread_state_unrecognized;
  public static String picl_thread_state_disabled;
  public static String picl_thread_state_frozen;
  /**
   * Similar names in different groups, such as this field and picl_debug_target_error_engine_busy
   * further down, are distinct keys. Changing the text of one in the properties file leaves the
   * other untouched, and translators see them as two unrelated lines.
   */
  public static String picl_thread_error_engine_busy;
  public static String picl_thread_error_step_request_failed;
  public static String picl_thread_error_not_supported;

  /**
   * These are plain static fields that are assigned once during class initialization. Changing the
   * default locale later does not reload them, so text shown afterwards still comes from the
   * bundle chosen when the class was first used.
   */
  public static String picl_variable_label_type_name_value;
  public static String picl_variable_label_name_value;
  public static String picl_variable_label_type_name;
  public static String picl_variable_error_variable_not_available;
  public static String picl_variable_not_supported;

/**
 * The missing indentation on this declaration has no effect. The field is public static String
 * like the others and is matched to its key in the same way.
 */
public static String picl_value_error_no_value_available;
  public static String picl_value_error_value_type_unknown;
  public static String picl_value_expand_for_locals_label;

  /**
   * The unsuffixed picl_storage_map_label and its numbered variants label2 to label4 are distinct
   * keys. The bare name is not an alias for a first variant, and this class declares no label1 key
   * for this prefix.
   */
  public static String picl_storage_map_label_layout;
  public static String picl_storage_map_label_structure;
  public static String picl_storage_map_label;
  public static String picl_storage_map_label2;
  public static String picl_storage_map_label3;
  public static String picl_storage_map_label4;
  public static String picl_storage_map_label_error;
  public static String picl_storage_map_error_file_error;
  public static String picl_storage_map_error_could_not_parse;
  public static String picl_storage_map_error_malformed_file_parse;
  public static String picl_storage_map_error_malformed_file_parse2;
  public static String picl_storage_map_error_wrong_format;

  public static String picl_memory_error_base_address_not_set;
  public static String picl_memory_error_length_request_not_supported;
  public static String picl_memory_error_invalid_address;
  public static String picl_memory_error_unable_to_retrieve_memory;
  public static String picl_memory_error_unable_to_write_memory;
  public static String picl_memory_error_not_supported;
  public static String picl_memory_error_invalid_memory_operation;
  public static String picl_memory_error_invalid_location;
  public static String picl_memory_error_enhanced_not_supported;
  public static String picl_memory_error_unable_convert_to_address;

  /**
   * The JVM finishes the static initializer, NLS load included, before any other thread can see
   * the class as initialized. A thread that reads one of these fields therefore gets the loaded
   * text, and no extra synchronization is needed for plain reads.
   */
  public static String picl_module_no_modules;
  public static String picl_module_module_name;
  public static String picl_module_debug_info;
  public static String picl_module_qualified_name;

  public static String picl_part_part_name;
  public static String picl_part_debug_info;
  public static String picl_part_language;

  /**
   * A key that is missing from the bundle does not stop initialization; the loader fills that
   * field with a missing-message string instead. If the initializer itself throws, the class fails
   * to initialize and later accesses to these fields raise NoClassDefFoundError.
   */
  public static String picl_file_no_source;
  public static String picl_file_no_source_label2;
  public static String picl_file_source_error;
  public static String picl_file_file_name;
  public static String picl_file_num_lines;
  public static String picl_file_qualified_name;
  public static String picl_file_recordlength;
  public static String picl_file_verified;
  public static String picl_file_local_source;
  
  /**
   * picl_function_demangled_name and its neighbours are used whole as keys. The loader does not
   * split a name on underscores or treat the part before the first underscore as a namespace, so
   * keys in different groups share one flat space.
   */
  public static String picl_function_function_name;
  public static String picl_function_demangled_name;
  public static String picl_function_return_type;
  public static String picl_function_location;

  public static String picl_register_no_label;

  /**
   * Names that mix camel case and underscores, such as picl_stack_frame_instrPtr_top_desc, must
   * match the bundle key character for character. The loader does no case folding, so instrptr in
   * the file would leave this field unassigned.
   */
  public static String picl_stack_frame_label;
  public static String picl_stack_frame_label_stack_frame;
  public static String picl_stack_frame_label_line;
  public static String picl_stack_frame_label_unknown;
  public static String picl_stack_frame_state_terminated;
  public static String picl_stack_frame_no_stack_info;
  public static String picl_stack_frame_instrPtr_top_desc;
  public static String picl_stack_frame_instrPtr_sec_desc;

  /**
   * name0 to name2 are three separate keys, and the digits are plain characters of the names.
   * Which of them appears depends only on which field the reading code names, not on any index the
   * loader keeps.
   */
  public static String picl_debug_target_name_name0;
  public static String picl_debug_target_name_name1;
  public static String picl_debug_target_name_name2;
  public static String picl_debug_target_label_full;
  public static String picl_debug_target_label_full2;
  public static String picl_debug_target_label_error;
  public static String picl_debug_target_state_connecting;
  public static String picl_debug_target_state_connected;
  public static String picl_debug_target_state_processstopped;
  public static String picl_debug_target_state_processended;
  public static String picl_debug_target_state_processadded;
  public static String picl_debug_target_state_engine_terminated;
  public static String picl_debug_target_state_engine_terminating;
  public static String picl_debug_target_state_waiting;
  public static String picl_debug_target_state_running;
  public static String picl_debug_target_state_error;
  public static String picl_debug_target_state_initialized;
  public static String picl_debug_target_state_disconnected;
  public static String picl_debug_target_state_processterminating;

  /**
   * Java allows no two fields with the same name, so the loader assigns at most one bundle value
   * to each field. If the properties file lists a key twice, java.util.Properties keeps the later
   * line, and that text is what the field receives.
   */
  public static String picl_BP_thread;
  public static String picl_BP_every;
  public static String picl_BP_to;
  public static String picl_BP_from;
  public static String picl_BP_state;
  public static String picl_BP_infinity;
  public static String picl_BP_enabled;
  public static String picl_BP_disabled;
  public static String picl_BP_conditional;
  public static String picl_BP_frequency;

  /**
   * A translation file need not list every key. A key missing from a locale-specific file is taken
   * from the less specific file, and finally from the base properties file. Only a key absent from
   * all of them produces the missing-message text.
   */
  public static String picl_location_BP_module;
  public static String picl_location_BP_comp_unit;
  public static String picl_location_BP_source;
  public static String picl_location_BP_cond_exp;
  public static String picl_location_BP_status;
  public static String picl_location_BP_deferred;
  public static String picl_location_BP_active;
  public static String picl_entry_BP_function;
  public static String picl_address_BP_address;
  public static String picl_address_BP_bytecount;
  public static String picl_watch_BP_address;
  public static String picl_watch_BP_auto;
  public static String picl_load_BP_module;
  public static String picl_line_BP_line;
  public static String picl_line_BP_statement;
  
  /**
   * These platform names are loaded as translated display text, so their values change between
   * locales. They cannot serve as identifiers that must stay the same across runs or languages.
   */
  public static String picl_debug_target_platform_unknown;
  public static String picl_debug_target_platform_local;

  /**
   * Error texts load exactly like labels. The loader attaches no severity or status to them;
   * severity is decided by whichever code shows the string.
   */
  public static String picl_debug_target_error_internal_error;
  public static String picl_debug_target_error_suspend_failed;
  public static String picl_debug_target_error_resume_failed;
  public static String picl_debug_target_error_terminate_failed;
  public static String picl_debug_target_error_disconnect_failed;
  public static String picl_debug_target_error_set_breakpoint_failed;
  public static String picl_debug_target_error_remove_breakpoint_failed;
  public static String picl_debug_target_error_enable_breakpoint_failed;
  public static String picl_debug_target_error_disable_breakpoint_failed;
  public static String picl_debug_target_error_create_breakpoint_failed;
  public static String picl_debug_target_error_engine_busy;
  public static String picl_debug_target_error_request_failed;
  public static String picl_debug_target_error_brktype_error;
  public static String picl_debug_target_error_unsupported_engine;
  public static String picl_debug_target_label_engine_message_title;
  public static String picl_debug_target_no_message_text;
  public static String picl_debug_target_no_message_text2;
  public static String picl_debug_target_error_title;

  /**
   * A field on its own, as here, loads the same way as one inside a group; neither blank lines nor
   * grouping affect the assignment.
   */
  public static String picl_debug_target_error_engineNotLaunched;

  /**
   * The process fields are assigned in the same single pass as every other field. There is no
   * per-group loading, so reading any one field in the class loads the whole bundle at once.
   */
  public static String picl_process_label;
  public static String picl_process_label_state;
  public static String picl_process_pid;
  public static String picl_process_program;
  public static String picl_process_terminated;
  public static String picl_process_disconnected;

  // Label provider strings
  public static String picl_label_provider_line;
  /**
   * Like the rest of the class, this group holds display strings only. Once the initializer has
   * run, reading a field is a plain static field access with no bundle lookup or parsing at that
   * point.
   */
  public static String picl_label_provider_statement;
  public static String picl_label_provider_entry;
  public static String picl_label_provider_address;
  public static String picl_label_provider_load;
  public static String picl_label_provider_watch;
  public static String picl_label_provider_hitCount;
  public static String picl_label_provider_unknown;
  public static String picl_label_provider_errorvalue;

  /**
   * These eight breakpoint label keys cover every combination of three choices: line or other,
   * conditional or not, deferred or not. For example, line_conditional_deferred is one combination
   * and other_deferred is another. Adding a fourth choice would double the keys to sixteen, and
   * every translation would have to supply all of them.
   */
  public static String picl_label_provider_breakpoint_line;
  public static String picl_label_provider_breakpoint_line_deferred;
  public static String picl_label_provider_breakpoint_line_conditional;
  public static String picl_label_provider_breakpoint_line_conditional_deferred;
  public static String picl_label_provider_breakpoint_other;
  public static String picl_label_provider_breakpoint_other_deferred;
  public static String picl_label_provider_breakpoint_other_conditional;
  public static String picl_label_provider_breakpoint_other_conditional_deferred;
  
  // Breakpoint Dialogs
  public static String LoadBPWizard_dialog_title;
  /**
   * Pairs such as LoadBPWizard_dialog_title and LoadBPWizard_dialog_title2 recur in several wizard
   * groups below. They are independent keys. A translation that supplies only one of them leaves
   * the other on the base-language text through fallback.
   */
  public static String LoadBPWizard_dialog_title2;
  public static String LoadBPWizard_page1_title;
  public static String LoadBPWizard_page1_pageName;
  public static String LoadBPWizard_page1_dllLabel;
  public static String LoadBPWizard_page1_dllLabel_debugTool;
  public static String LoadBPWizard_page1_description;
  public static String LoadBPWizard_page1_projectLabel;
  public static String LoadBPWizard_page1_browseLabel;
  public static String LoadBPWizard_page1_resourceError;
  public static String LoadBPWizard_page1_dllError;
  
  public static String AddressBPWizard_dialog_title;
  public static String AddressBPWizard_dialog_title2;
  public static String AddressBPWizard_page1_title;
  public static String AddressBPWizard_page1_pageName;
  public static String AddressBPWizard_page1_addressLabel;
  public static String AddressBPWizard_page1_description;
  public static String AddressBPWizard_page1_projectLabel;
  public static String AddressBPWizard_page1_browseLabel;
  public static String AddressBPWizard_page1_deferLabel;
  public static String AddressBPWizard_page1_resourceError;
  public static String AddressBPWizard_page1_addressError;
  public static String AddressBPWizard_page1_locationError;
  
  /**
   * Variants that differ only in suffix, such as executable, executableOptional, executable_400,
   * executable_400OBJ and executable_debugTool, are five unrelated lookups to the loader. The
   * reading code decides which one appears by naming that field.
   */
  public static String LineBPWizard_dialog_title;
  public static String LineBPWizard_dialog_title2;
  public static String LineBPWizard_dialog_title_statement;
  public static String LineBPWizard_dialog_title2_statement;
  public static String LineBPWizard_page1_title;
  public static String LineBPWizard_page1_pageName;
  public static String LineBPWizard_page1_optionalSourceLabel;
  public static String LineBPWizard_page1_execLabel;
  public static String LineBPWizard_page1_objectLabel;
  public static String LineBPWizard_page1_sourceLabel;
  public static String LineBPWizard_page1_sourceLabel2;
  public static String LineBPWizard_page1_lineLabel;
  public static String LineBPWizard_page1_lineLabel2;
  public static String LineBPWizard_page1_deferLabel;
  public static String LineBPWizard_page1_description;
  public static String LineBPWizard_page1_browseLabel;
  public static String LineBPWizard_page1_browseLabel2;
  public static String LineBPWizard_page1_projectLabel;
  public static String LineBPWizard_page1_lineError;
  public static String LineBPWizard_page1_resourceError;
  public static String LineBPWizard_page1_views;
  public static String LineBPWizard_page1_executable;
  public static String LineBPWizard_page1_executableOptional;
  public static String LineBPWizard_page1_executable_400;
  public static String LineBPWizard_page1_executableOptional_400;
  public static String LineBPWizard_page1_executable_400OBJ;
  public static String LineBPWizard_page1_executable_debugTool;
  public static String LineBPWizard_page1_executableOptional_400OBJ;
  public static String LineBPWizard_page1_program;
  public static String LineBPWizard_page1_programOptional;
  public static String LineBPWizard_page1_object;
  public static String LineBPWizard_page1_objectOptional;
  public static String LineBPWizard_page1_object_400;
  public static String LineBPWizard_page1_objectOptional_400;
  public static String LineBPWizard_page1_object_400OBJ;
  public static String LineBPWizard_page1_object_debugTool;
  public static String LineBPWizard_page1_objectOptional_400OBJ;

  /**
   * Suffixes such as _400, _400OBJ and _debugTool are ordinary characters of the key names. The
   * loader does not select between these variants by suffix, locale or platform on its own.
   */
  public static String EntryBPWizard_dialog_title;
  public static String EntryBPWizard_dialog_title2;
  public static String EntryBPWizard_dialog_title_400;
  public static String EntryBPWizard_dialog_title2_400;
  public static String EntryBPWizard_dialog_title_400OBJ;
  public static String EntryBPWizard_dialog_title2_400OBJ;
  public static String EntryBPWizard_page1_title;
  public static String EntryBPWizard_page1_pageName;
  public static String EntryBPWizard_page1_entryLabel;
  public static String EntryBPWizard_page1_projectLabel;
  public static String EntryBPWizard_page1_sourceLabel;
  public static String EntryBPWizard_page1_deferLabel;
  public static String EntryBPWizard_page1_caseLabel;
  public static String EntryBPWizard_page1_debugInfoLabel;
  public static String EntryBPWizard_page1_description;
  public static String EntryBPWizard_page1_description_400;
  public static String EntryBPWizard_page1_browseLabel;
  public static String EntryBPWizard_page1_browseLabel2;
  public static String EntryBPWizard_page1_browseLabel3;
  public static String EntryBPWizard_page1_resourceError;
  public static String EntryBPWizard_page1_entryError;
  public static String EntryBPWizard_page1_entryNotFoundError;
  public static String EntryBPWizard_page1_executable;
  public static String EntryBPWizard_page1_executableOptional;
  public static String EntryBPWizard_page1_executable_400;
  public static String EntryBPWizard_page1_executableOptional_400;
  public static String EntryBPWizard_page1_executable_400OBJ;
  public static String EntryBPWizard_page1_executable_debugTool;
  public static String EntryBPWizard_page1_executableOptional_400OBJ;
  public static String EntryBPWizard_page1_executableOptional_debugTool;
  public static String EntryBPWizard_page1_object;
  public static String EntryBPWizard_page1_objectOptional;
  public static String EntryBPWizard_page1_object_400;
  public static String EntryBPWizard_page1_objectOptional_400;
  public static String EntryBPWizard_page1_object_400OBJ;
  public static String EntryBPWizard_page1_object_debugTool;
  public static String EntryBPWizard_page1_objectOptional_400OBJ;
  public static String EntryBPWizard_page1_entry;
  public static String EntryBPWizard_page1_entry_400;
  public static String EntryBPWizard_page1_entry_400OBJ;

  // Macro play breakpoint
  public static String MacroBPWizard_macro_name;
  /**
   * This field sits in the macro group even though its prefix matches the label provider fields
   * above. Its position in the file has no effect on loading or on which key it reads.
   */
  public static String MacroBPWizard_page1_description;
  public static String MacroBPWizard_create_dialog_title;
  public static String MacroBPWizard_edit_dialog_title;
  public static String picl_label_provider_macro;
  public static String MacroBPWizard_macro_not_found;
  public static String MacroBPWizard_macro_not_found1;

  /**
   * The page1 fragment appears in many wizard groups, but it means nothing to the loader. Two
   * wizards with identically named pages still need distinct full keys, as these WatchBPWizard_
   * prefixes show.
   */
  public static String WatchBPWizard_dialog_title;
  public static String WatchBPWizard_dialog_title2;
  public static String WatchBPWizard_page1_title;
  public static String WatchBPWizard_page1_pageName;
  public static String WatchBPWizard_page1_addressLabel;
  public static String WatchBPWizard_page1_byteLabel;
  public static String WatchBPWizard_page1_description;
  public static String WatchBPWizard_page1_projectLabel;
  public static String WatchBPWizard_page1_browseLabel;
  public static String WatchBPWizard_page1_resourceError;
  public static String WatchBPWizard_page1_addressError;
  public static String WatchBPWizard_page1_bytesError;
  
  // Breakpoint Optional Attributes Dialog
  public static String BreakpointWizard_optional_title;
  /**
   * If a field is added here but its key is not added to the base properties file, the field holds
   * the missing-message text in every locale. The omission then shows up on screen instead of as
   * an exception at load time.
   */
  public static String BreakpointWizard_optional_pageName;
  public static String BreakpointWizard_optional_frequencyLabel;
  public static String BreakpointWizard_optional_toLabel;
  public static String BreakpointWizard_optional_fromLabel;
  public static String BreakpointWizard_optional_everyLabel;
  public static String BreakpointWizard_optional_threadLabel;
  public static String BreakpointWizard_optional_expressionLabel;
  public static String BreakpointWizard_optional_actionLabel;
  public static String BreakpointWizard_optional_description;
  public static String BreakpointWizard_optional_defaultInfinity;
  public static String BreakpointWizard_optional_defaultEvery;
  public static String BreakpointWizard_targetError;
  public static String BreakpointWizard_optional_fromError;
  public static String BreakpointWizard_optional_toError;
  public static String BreakpointWizard_optional_everyError;

  // Load Launch Dialogs
  public static String ElementTreeSelectionDialog_error_treeempty;
  /**
   * Dialog titles and messages here are read once and kept in the fields. Opening a dialog again
   * reuses the same String instances, so the bundle is not read again after the first load.
   */
  public static String ElementTreeSelectionDialog_title;
  public static String ElementTreeSelectionDialog_description;
  public static String FileTreeSelectionDialog_title;
  public static String FileTreeSelectionDialog_description;
  public static String AddExceptionDialog_title;
  public static String AddExceptionDialog_label;
  public static String AddEventDialog_title;
  public static String AddEventDialog_label;
  public static String AddExceptionDialog_error;
  public static String AddExceptionDialog_unsupported;
  public static String AddExceptionDialog_setDefaultsCheckBox;
  public static String AddExceptionDialog_checkAllButton;
  public static String AddExceptionDialog_uncheckAllButton;
  public static String AddExceptionDialog_restoreDefaultsButton;
  public static String ErrorDialog_error;
  public static String ErrorDialog_errorWithText;
  public static String ErrorDialog_warning;
  public static String ErrorDialog_title;
  public static String ErrorDialog_msg;
  public static String EngineNoResponseDialog_title;
  public static String EngineNoResponseDialog_confirmationWaiting;
  public static String PICLLaunchWizard_debugTitle;
  public static String ProjectSelectionDialog_error_treeempty;
  public static String ProjectSelectionDialog_title;
  public static String ProjectSelectionDialog_description;
  public static String PICLLaunchWizardProjectSelectionPage_title;
  public static String PICLLaunchWizardProjectSelectionPage_project;
  public static String PICLLaunchWizardProjectSelectionPage_selectElements;
  public static String PICLLaunchWizardProjectSelectionPage_selectErrorElements;
  public static String PICLLaunchWizardProjectSelectionPage_patternLabel;
  public static String PICLLaunchWizardSelectionPage_title;
  public static String PICLLaunchWizardSelectionPage_launcher;
  public static String PICLLaunchWizardSelectionPage_unknown;
  public static String PICLLaunchWizardSelectionPage_defaultLauncher;
  public static String PICLLaunchWizardSelectionPage_selectErrorLauncher;
  public static String LaunchConfig_configNotFound;
  public static String LaunchConfig_configNotFound2;
  public static String LaunchConfig_configSelect;
  public static String LaunchConfig_configMultiple;
  public static String LaunchConfig_workspaceData;
  public static String Load_errorTitle;
  public static String Load_selectionError;
  public static String Load_engineLaunchSecurityError;
  public static String Load_engineLaunchError;
  public static String Load_failedToLoadPlugin;
  public static String Load_unsupportedDaemonLaunch;

  // Load Launch Configuration Wizard Configuration Tabs
  public static String PICLLoadLaunchConfigTab1_name;
  /**
   * profileButtonLabel through profileButtonLabel4 are four keys with the same stem. The loader
   * treats the number as part of the name, so the order of the lines in the bundle file does not
   * change which value each field gets.
   */
  public static String PICLLoadLaunchConfigTab1_description;
  public static String PICLLoadLaunchConfigTab1_programNameLabel;
  public static String PICLLoadLaunchConfigTab1_executableLabel;
  public static String PICLLoadLaunchConfigTab1_browseLabel;
  public static String PICLLoadLaunchConfigTab1_browseLabel2;
  public static String PICLLoadLaunchConfigTab1_projectLabel;
  public static String PICLLoadLaunchConfigTab1_programParmsLabel;
  public static String PICLLoadLaunchConfigTab1_profileButtonLabel;
  public static String PICLLoadLaunchConfigTab1_profileButtonLabel2;
  public static String PICLLoadLaunchConfigTab1_profileButtonLabel3;
  public static String PICLLoadLaunchConfigTab1_profileButtonLabel4;
  public static String PICLLoadLaunchConfigTab1_daemonFailedToStartError;
  public static String PICLLoadLaunchConfigTab1_programNameNeededError;
  public static String PICLLoadLaunchConfigTab1_projectDoesNotExistError;
  public static String PICLLoadLaunchConfigTab1_optionalProject;
  public static String PICLLoadLaunchConfigTab1_optional;

  public static String PICLLoadLaunchConfigTab2_name;
  public static String PICLLoadLaunchConfigTab2_description;
  public static String PICLLoadLaunchConfigTab2_sourceSearchLabel;
  public static String PICLLoadLaunchConfigTab2_debugInitButtonLabel;
  public static String PICLLoadLaunchConfigTab2_environmentGroupLabel;
  public static String PICLLoadLaunchConfigTab2_envCommandWindowButtonLabel;
  public static String PICLLoadLaunchConfigTab2_envPreviousSessionButtonLabel;
  public static String PICLLoadLaunchConfigTab2_envDebuggerStartupButtonLabel;
  public static String PICLLoadLaunchConfigTab2_dominantlang;

  // Attach Launch Dialogs 
  public static String Attach_errorTitle;
  /**
   * The attach groups load with everything else. Declaring them in a separate section does not
   * delay their loading until an attach dialog is used.
   */
  public static String Attach_selectionError;

  // Attach Launch Configuration Wizard Configuration Tabs
  public static String PICLAttachWizard_title;
  public static String PICLAttachWizard_pidMustBeIntError;

  /**
   * If a field is removed here, the leftover key in the bundle is simply ignored. Any class that
   * still reads the removed field stops compiling, which exposes the stale reference.
   */
  public static String PICLAttachLaunchConfigTab1_name;
  public static String PICLAttachLaunchConfigTab1_optionalProject;
  public static String PICLAttachLaunchConfigTab1_description;
  public static String PICLAttachLaunchConfigTab1_useProcessListLabel;
  public static String PICLAttachLaunchConfigTab1_getProcessListLabel;
  public static String PICLAttachLaunchConfigTab1_selectionGroupLabel;
  public static String PICLAttachLaunchConfigTab1_noSelection;
  public static String PICLAttachLaunchConfigTab1_enterPIDLabel;
  public static String PICLAttachLaunchConfigTab1_pidFormatError;
  public static String PICLAttachLaunchConfigTab1_badPIDError;
  public static String PICLAttachLaunchConfigTab1_daemonFailedToStartError;
  public static String PICLAttachLaunchConfigTab1_profileButtonLabel;
  public static String PICLAttachLaunchConfigTab1_profileButtonLabel2;
  public static String PICLAttachLaunchConfigTab1_profileButtonLabel3;
  public static String PICLAttachLaunchConfigTab1_profileButtonLabel4;
  public static String PICLAttachLaunchConfigTab1_browseLabel;
  public static String PICLAttachLaunchConfigTab1_projectLabel;
  public static String PICLAttachLaunchConfigTab1_projectDoesNotExistError;
  public static String PICLAttachLaunchConfigTab1_processNotSelectedError;
  public static String PICLAttachLaunchConfigTab1_pid;
  public static String PICLAttachLaunchConfigTab1_parent;
  public static String PICLAttachLaunchConfigTab1_pidTitle;
  public static String PICLAttachLaunchConfigTab1_pidTitle2;
  public static String PICLAttachLaunchConfigTab1_execName;

  public static String ProcessSelectionDialog_title;
  public static String ProcessSelectionDialog_refreshButton;
  public static String ProcessSelectionDialog_filterDesc;

  public static String PICLAttachLaunchConfigTab2_name;
  public static String PICLAttachLaunchConfigTab2_description;
  public static String PICLAttachLaunchConfigTab2_sourceSearchLabel;
  public static String PICLAttachLaunchConfigTab2_processPathLabel;
  public static String PICLAttachLaunchConfigTab2_processPathLabel2;
  
  // Views
  public static String RegistersView_titleToolTipText;
  /**
   * Each view group repeats names such as printjobtitle under its own prefix, for example
   * RegistersView_printjobtitle and MonitorView_printjobtitle. They load separately, so each view
   * can carry different text.
   */
  public static String RegistersView_printjobtitle;
  public static String RegistersView_registers_not_available;
  
  public static String MonitorView_tooltip;
  public static String MonitorView_printjobtitle;
  public static String MonitorView_monitors_not_available;
  
  public static String StorageView_label;
  public static String StorageView_tab_label;
  public static String StorageView_printjobtitle;
  public static String StorageView_content_style;
  public static String StorageView_storage_not_available;
  
  public static String StorageViewTab_address;
  public static String StorageViewTab_text;
  public static String StorageViewTab_inputerror;
  public static String StorageViewTab_invalidformat;
  public static String StorageViewTab_printjobtitle;
  
  public static String StorageMapView_tooltip;
  public static String StorageMapView_thread;
  public static String StorageMapView_printjobtitle;
  public static String StorageMapView_mapping_not_available;
  public static String StorageMapContentProvider_error;
  
  public static String ModulesView_tooltip;
  public static String ModulesView_tooltip_400;
  public static String ModulesView_modules_not_available;
  public static String ModulesView_modules_not_available_400;
  public static String ModulesView_printjobtitle;
  public static String ModulesView_printjobtitle_400;
  
  // Monitor Expression Dialog
  public static String MonitorExpressionDialog_label_title;
  /**
   * The monitor expression dialog keys and the storage mapping dialog keys below have matching
   * suffixes, such as error_invalid_thread. Their full names differ, so they are separate lines in
   * the bundle and can be translated independently.
   */
  public static String MonitorExpressionDialog_label_group;
  public static String MonitorExpressionDialog_label_programmonitor;
  public static String MonitorExpressionDialog_label_storagemonitor;
  public static String MonitorExpressionDialog_label_context;
  public static String MonitorExpressionDialog_label_filename;
  public static String MonitorExpressionDialog_label_linenumber;
  public static String MonitorExpressionDialog_label_viewtype;
  public static String MonitorExpressionDialog_label_threadname;
  public static String MonitorExpressionDialog_error_title;
  public static String MonitorExpressionDialog_error_invalid_address_format;
  public static String MonitorExpressionDialog_error_invalid_thread;
  public static String MonitorExpressionDialog_error_invalid_resource;
  public static String MonitorExpressionDialog_error_marker;
  public static String MonitorExpressionDialog_error_could_not_be_evaluated;
  public static String MonitorExpressionDialog_error_no_activepage;
  public static String MonitorExpressionDialog_error_could_not_open_storage_view;
  public static String MonitorExpressionDialog_error_could_not_open_monitors_view;
  public static String MonitorExpressionDialog_progress_label;

  // Storage Mapping Dialog
  public static String MapStorageDialog_label_title;
  /**
   * Declaring two fields in one statement is the same as declaring them separately. Both are
   * public static String, and the loader matches each to its own key.
   */
  public static String MapStorageDialog_label_browse, MapStorageDialog_label_context;
  public static String MapStorageDialog_label_address;
  public static String MapStorageDialog_label_mappingfile;
  public static String MapStorageDialog_label_filename;
  public static String MapStorageDialog_label_linenumber;
  public static String MapStorageDialog_label_viewtype;
  public static String MapStorageDialog_label_threadname;
  public static String MapStorageDialog_error_title;
  public static String MapStorageDialog_error_invalid_address_format;
  public static String MapStorageDialog_error_invalid_thread;
  public static String MapStorageDialog_error_invalid_resource;
  public static String MapStorageDialog_error_marker;
  public static String MapStorageDialog_error_could_not_be_evaluated;
  public static String MapStorageDialog_error_no_activepage;
  public static String MapStorageDialog_error_could_not_open_view;

  // Source Lookup Dialog
  public static String SourceSearchDialog_title;
  public static String SourceSearchDialog_label_description;
  public static String SourceSearchDialog_label_addButton;
  public static String SourceSearchDialog_label_removeButton;
  public static String SourceSearchDialog_label_inputField;
  public static String SourceSearchDialog_label_moveUp;
  public static String SourceSearchDialog_label_moveDown;
  
  // memory view actions
  public static String EditValueAction_menuItem;
  public static String ChangeRepresentationAction_label;
  public static String ChangeRepresentationAction_tooltip;
  public static String ChangeRepresentationAction_representation;

  //actions
  public static String CopyViewToClipboardAction_label;
  public static String CopyViewToClipboardAction_tooltip;
  public static String DisableStorageMonitorAction_label_enable;
  public static String DisableStorageMonitorAction_label_disable;
  public static String DisableStorageMonitorAction_tooltip_enable;
  public static String DisableStorageMonitorAction_tooltip_disable;
  public static String DisableVariableMonitorAction_label_enable;
  public static String DisableVariableMonitorAction_label_disable;
  public static String DisableVariableMonitorAction_tooltip_enable;
  public static String DisableVariableMonitorAction_tooltip_disable;
  public static String MonitorExpressionAction_label;
  public static String MonitorExpressionAction_tooltip;
  public static String MonitorSortExpressionAction_label;
  public static String MonitorSortExpressionAction_tooltip;
  public static String MonitorFilterDeferredAction_label;
  public static String MonitorFilterDeferredAction_tooltip;
  public static String MonitorAutoMonitorAction_label;
  public static String MonitorAutoMonitorAction_tooltip;
  public static String MapStorageAction_label;
  public static String MapStorageAction_label2;
  public static String MapStorageAction_tooltip;
  public static String PrintViewAction_label;
  public static String PrintViewAction_tooltip;
  public static String RemoveStorageMonitorAction_label;
  public static String RemoveStorageMonitorAction_tooltip;
  public static String RemoveVariableFromMonitorAction_label;
  public static String RemoveVariableFromMonitorAction_tooltip;
  public static String RemoveMappingAction_label;
  public static String RemoveMappingAction_tooltip;
  public static String ResetStorageMonitorAction_label;
  public static String ResetStorageMonitorAction_tooltip;
  public static String HexTextRenderingAction_label;
  
  /**
   * DebugTargetOptions_searchPath_label and searchPath_label2 differ only by the final digit. That
   * digit is part of the key, so a bundle line for one does not fill the other.
   */
  public static String DebugTargetOptionsMenu_label;
  public static String DebugTargetOptions_terminateAbend;
  public static String DebugTargetOptions_terminateDefault;
  public static String DebugTargetOptions_excludeDebugEntries;
  public static String DebugTargetOptions_searchPath_label;
  public static String DebugTargetOptions_searchPath_label2;
  public static String AddRegisterMonitorAction_error_title;
  public static String AddRegisterMonitorAction_error_invalid_name;
  public static String AddRegisterMonitorAction_error_invalid_resource;
  public static String AddRegisterMonitorAction_error_marker;
  public static String AddRegisterMonitorAction_error_could_not_be_evaluated;
  public static String AddRegisterMonitorAction_error_could_not_open_view;
  public static String AddRegisterStorageMonitorAction_error_title;
  public static String AddRegisterStorageMonitorAction_error_invalid_name;
  public static String AddRegisterStorageMonitorAction_error_invalid_resource;
  public static String AddRegisterStorageMonitorAction_error_marker;
  public static String AddRegisterStorageMonitorAction_error_could_not_be_evaluated;
  public static String AddRegisterStorageMonitorAction_error_could_not_open_view;

  public static String ShowTypeInfoAction_label;
  public static String ShowTypeInfoAction_tooltip_show;
  public static String ShowTypeInfoAction_tooltip_hide;
  
  public static String DereferencePointerAction_label;
  public static String DereferencePointerAction_tooltip;
  
  public static String ModulesFilterAction_label;  
  public static String ModulesFilterAction_label_400;    
  public static String ModulesFilterAction_tooltip;
  public static String ModulesFilterAction_tooltip_400;
  
  public static String SetFunctionBreakpointAction_label;
  public static String SetFunctionBreakpointAction_label_entry;
  
  public static String AddProgramAction_label;
  public static String AddProgramAction_tooltip;
  public static String RemoveProgramAction_label;
  public static String ShowPropertiesAction_label;
  public static String EnableThreadAction_label;
  public static String DisableThreadAction_label;
  public static String EnableSelectedThreadsOnly_label;
  public static String EnableAllThreads_label;

  /**
   * The enable action declares label1 to label4 and tooltip1 to tooltip3; the disable action
   * declares label1 to label3 and tooltip1 to tooltip2. A bundle key beyond these declarations has
   * no field and is ignored.
   */
  public static String EnableBreakpointAction_label1;
  public static String EnableBreakpointAction_label2;
  public static String EnableBreakpointAction_label3;
  public static String EnableBreakpointAction_label4;
  public static String EnableBreakpointAction_tooltip1;
  public static String EnableBreakpointAction_tooltip2;
  public static String EnableBreakpointAction_tooltip3;
  public static String DisableBreakpointAction_label1;
  public static String DisableBreakpointAction_label2;
  public static String DisableBreakpointAction_label3;
  public static String DisableBreakpointAction_tooltip1;
  public static String DisableBreakpointAction_tooltip2;

  public static String ShowOffsetAction_label;
  public static String ShowOffsetAction_tooltip;
  public static String EditBreakpointAction_label;

  public static String AddBreakpointAction_label;
  public static String AddLineBreakpointAction_label;
  public static String AddLineBreakpointAction_label2;
  public static String AddAddressBreakpointAction_label;
  public static String AddWatchBreakpointAction_label;
  public static String AddBP_label;
  public static String LoadBPAction_label;
  public static String AddressBPAction_label;
  public static String WatchBPAction_label;
  public static String LineBPAction_label;
  public static String LineBPAction_label2;
  public static String LineBPAction_label3;
  public static String EntryBPAction_label;
  public static String MacroBPAction_label;
  public static String EditorAddBreakpoint_add_label;
  public static String EditorAddBreakpoint_remove_label;

  public static String EnableBreakpointAction_add_label;
  public static String EnableBreakpointAction_remove_label;

  public static String AddSnippetToMonitorAction_label;
  public static String AddSnippetToMonitorAction_error_title;
  public static String AddSnippetToMonitorAction_error_invalid_text;
  public static String AddSnippetToMonitorAction_error_invalid_line;
  public static String AddSnippetToMonitorAction_error_invalid_selection;
  public static String AddSnippetToMonitorAction_error_unknown_editorinput;
  public static String AddSnippetToMonitorAction_error_invalid_resource;
  public static String AddSnippetToMonitorAction_error_marker;
  public static String AddSnippetToMonitorAction_error_no_activepage;
  public static String AddSnippetToMonitorAction_error_could_not_be_evaluated;
  public static String AddSnippetToMonitorAction_error_could_not_open_view;
  public static String AddSnippetToMonitorAction_error_editor_not_found;
  public static String AddSnippetToMonitorAction_error_invalid_viewfile;

  public static String AddSnippetToStorageMonitorAction_label;
  public static String AddSnippetToStorageMonitorAction_memorylabel;
  public static String AddSnippetToStorageMonitorAction_error_title;
  public static String AddSnippetToStorageMonitorAction_error_invalid_text;
  public static String AddSnippetToStorageMonitorAction_error_invalid_line;
  public static String AddSnippetToStorageMonitorAction_error_invalid_selection;
  public static String AddSnippetToStorageMonitorAction_error_unknown_editorinput;
  public static String AddSnippetToStorageMonitorAction_error_invalid_resource;
  public static String AddSnippetToStorageMonitorAction_error_marker;
  public static String AddSnippetToStorageMonitorAction_error_no_activepage;
  public static String AddSnippetToStorageMonitorAction_error_could_not_be_evaluated;
  public static String AddSnippetToStorageMonitorAction_error_could_not_open_view;
  public static String AddSnippetToStorageMonitorAction_error_editor_not_found;
  public static String AddSnippetToStorageMonitorAction_error_add_rendering_failed;
	
  public static String RunJumpToLocationBaseAction_jumpaction;
  public static String RunJumpToLocationBaseAction_runaction;
  public static String AddEditorBreakpointAction_label;
  public static String ScrollToThreadExecutionPoint_label;

  // Debug Command Console view strings
  public static String DebugCommandConsoleTab_label;
  /**
   * The console action fields come in label and tooltip pairs. A pair is two keys, so adding an
   * action means adding both fields here and both lines in each bundle file.
   */
  public static String DebugCommandConsoleTabStartupCommands_label;
  public static String DebugCommandConsoleTabCommandHistory_label;
  public static String DebugConsoleViewCopyAction_label;
  public static String DebugConsoleViewCopyAction_tooltip;
  public static String DebugConsoleViewClearAction_label;
  public static String DebugConsoleViewClearAction_tooltip;
  public static String DebugConsoleViewSelectAllAction_label;
  public static String DebugConsoleViewExportCommandHistoryAction_label;
  public static String DebugConsoleViewExportCommandHistoryAction_tooltip;
  public static String DebugConsoleViewExportCommandLogAction_label;
  public static String DebugConsoleViewExportCommandLogAction_tooltip;
  public static String DebugConsoleViewImportCommandLogAction_label;
  public static String DebugConsoleViewImportCommandLogAction_tooltip;
  public static String DebugConsoleViewNextCommandLogAction_label;
  public static String DebugConsoleViewNextCommandLogAction_tooltip;
  public static String DebugConsoleViewPlayAllCommandLogAction_label;
  public static String DebugConsoleViewPlayAllCommandLogAction_tooltip;
  public static String DebugConsoleViewStopCommandLogAction_label;
  public static String DebugConsoleViewStopCommandLogAction_tooltip;
  public static String DebugConsoleViewInsertCommandAction_label;
  public static String DebugConsoleViewInsertCommandAction_tooltip;
  public static String DebugConsoleViewDeleteCommandAction_label;
  public static String DebugConsoleViewDeleteCommandAction_tooltip;
  public static String DebugConsoleViewClearCommandsAction_label;
  public static String DebugConsoleViewClearCommandsAction_tooltip;
  public static String DebugConsoleViewOverwritePrompt;
  public static String DebugConsoleViewExportMBTitle;
  public static String DebugConsoleViewImportLabel;
  public static String DebugConsoleViewImportLabel_2;
  public static String DebugConsoleViewExportLabel;
  public static String DebugConsoleViewExportLabel_2;
  public static String DebugConsoleViewEngineBuzy;
  public static String DebugConsoleViewEngineBuzyTitle;

  public static String ChangeTextFileAction_label;
  public static String ChangeTextFileAction_tooltip;
  public static String DateBreakpointAction_label;
  public static String DateBreakpointAction_tooltip;
  public static String HeapCheckAction_label;
  public static String HeapCheckAction_tooltip;
  public static String StopAtAllEntryPointsAction_label;
  public static String StopAtAllEntryPointsAction_entry_label;
  public static String StopAtAllEntryPointsAction_method_label;
  public static String StopAtAllEntryPointsAction_tooltip;
  public static String StopAtAllEntryPointsAction_entry_tooltip;
  public static String StopAtAllEntryPointsAction_method_tooltip;

  public static String OpenForEditAction_label;
  public static String OpenForEditAction2_label;
  public static String OpenDefaultEditorAction_label;
  public static String UseDebuggerEditorAction_label;
  public static String FindTextAction_label1;
  public static String FindTextAction_label2;
  public static String FindNextAction_label1;
  public static String FindPreviousAction_label;
  public static String FindFunctionAction_label1;
  public static String FindFunctionAction_label2;
  public static String FindFunctionAction_label3;
  public static String FindFunctionAction_label4;
  
  public static String FilterLocalsAction_label;
  public static String SetDefaultFiltersAction_label;
  
  public static String MonitorGlobalsAction_globals;
  public static String MonitorGlobalsAction_select_label;
  public static String MonitorGlobalsAction_customize_label;
  public static String MonitorGlobalSymbolAction_label;

  public static String MonitorLargeVariableAction_label;

  public static String LineBreakpointAction_label1;
  public static String LineBreakpointAction_label2;
  public static String LineBreakpointAction_label3;
  
  /**
   * desc1 through desc5 are five separate keys, not pieces of one text joined by the loader. Any
   * combining of them into longer text happens wherever they are read.
   */
  public static String ManageDebugContextsAction_label;
  public static String ManageDebugContextsDialog_title;
  public static String ManageDebugContextsDialog_desc1;
  public static String ManageDebugContextsDialog_desc2;
  public static String ManageDebugContextsDialog_desc3;
  public static String ManageDebugContextsDialog_desc4;
  public static String ManageDebugContextsDialog_desc5;
  public static String ManageDebugContextsDialog_loaded;
  public static String ManageDebugContextsDialog_column_exeName;
  public static String ManageDebugContextsDialog_column_objName;
  public static String ManageDebugContextsDialog_column_sourceName;
  public static String ManageDebugContextsDialog_column_localResource;
  
  public static String DebugFileContextsDialog_add_title;
  public static String DebugFileContextsDialog_edit_title;
  public static String DebugFileContextsDialog_conflict_desc1;
  public static String DebugFileContextsDialog_conflict_desc2;
  public static String DebugFileContextsDialog_conflict_override;
  public static String DebugFileContextsDialog_conflict_update;
  public static String DebugFileContextsDialog_conflict_ignore;
  public static String DebugFileContextsDialog_error1;
  
  /**
   * Find dialog titles, texts and errors are numbered per kind, for example title1 to title4 and
   * error1 to error4. Matching numbers across kinds show no link that the loader knows about; each
   * line is resolved on its own.
   */
  public static String FindTextDialog_title;
  public static String FindFunctionDialog_title1;
  public static String FindFunctionDialog_title2;
  public static String FindFunctionDialog_title3;
  public static String FindFunctionDialog_title4;
  public static String FindTextDialog_text;
  public static String FindTextDialog_case;
  public static String FindFunctionDialog_text1;
  public static String FindFunctionDialog_text2;
  public static String FindFunctionDialog_text3;
  public static String FindFunctionDialog_text4;
  public static String FindFunctionDialog_debuginfo;
  public static String FindTextDialog_error1;
  public static String FindFunctionDialog_error1;
  public static String FindFunctionDialog_error2;
  public static String FindFunctionDialog_error3;
  public static String FindFunctionDialog_error4;
  
  public static String FindMappingElementAction_title;
  public static String FindMappingElementDialog_title;
  public static String FindMappingElementDialog_desc;
  public static String FindMappingElementDialog_name;
  public static String FindMappingElementDialog_offset;
  
  public static String SwitchViewMenu_label;
  public static String SetPreferredViewAction_label;		
  public static String PreferredSourceViewDialog_title;
  public static String PreferredSourceViewDialog_description;
  public static String PreferredSourceViewDialog_sourceButton;
  public static String PreferredSourceViewDialog_disassemblyButton;
  public static String PreferredSourceViewDialog_mixedButton;
  public static String PreferredSourceViewDialog_ListingButton;
  public static String PreferredSourceViewDialog_statementButton;
  
  public static String DebugViewMenuListener_showSource;
  public static String DebugViewMenuListener_showDisassembly;
  public static String DebugViewMenuListener_showMixed;
  public static String DebugViewMenuListener_showListing;
  public static String DebugViewMenuListener_showStatement;
  public static String DebugViewMenuListener_showView;
  public static String DebugViewMenuListener_showView2;
  public static String DebugViewMenuListener_showView3;
  public static String DebugViewMenuListener_error1;
  
  public static String EngineSuppliedView_labelUnknown;
  public static String EngineSuppliedViewEditorInput_ErrorLoadingContent;
  
  // PICL Preference Page
  public static String PICLDebugPreferencePage_portLabel;
  /**
   * Preference page keys share the PICLDebugPreferencePage_ prefix and load with the rest of the
   * bundle. Their text is therefore available as soon as this class is initialized, whether or not
   * the page has been created.
   */
  public static String PICLDebugPreferencePage_portNote;
  public static String PICLDebugPreferencePage_portMustBeIntError;
  
  public static String PICLDebugPreferencePage_Filters;
  public static String PICLDebugPreferencePage_Filters_stackFrame_excludeDebugEntries;
  public static String PICLDebugPreferencePage_DebuggerEditorGroup;
  public static String PICLDebugPreferencePage_CenterViewOnExecution;
  public static String PICLDebugPreferencePage_ExecutionLineColour;
  public static String PICLDebugPreferencePage_DoubleClickToAddMonitor;
  public static String PICLDebugPreferencePage_LoadEntireFile;
  public static String PICLDebugPreferencePage_AllowHoverEvaluation;
  public static String PICLDebugPreferencePage_DeleteProgramProfilesButton;
  public static String PICLDebugPreferencePage_DeleteProgramProfiles;
  public static String PICLDebugPreferencePage_ProfilesDeleted;
  public static String PICLDebugPreferencePage_ConfirmationToDeleteProfiles;
  public static String PICLDebugPreferencePage_SaveExceptionsByProfile;
  public static String PICLDebugPreferencePage_SaveEventsByProfile;
  public static String PICLDebugPreferencePage_CommunicationGroup;
  public static String PICLDebugPreferencePage_SocketTimeout_Infinite;
  public static String PICLDebugPreferencePage_SocketTimeout_Timeout;
  public static String PICLDebugPreferencePage_SocketTimeout_InvalidTimeoutValue;
  public static String PICLDebugPreferencePage_TraceEngineConnection;
  public static String PICLDebugPreferencePage_TraceFileName;
  public static String PICLDebugPreferencePage_TraceFileBrowse;
  public static String PICLDebugPreferencePage_SuppressedMessages;
  public static String PICLDebugPreferencePage_SuppressedMessages_Button;
  public static String PICLDebugPreferencePage_MonitorSort;
  public static String PICLDebugPreferencePage_groupingvalue;
  public static String PICLDebugPreferencePage_MappingView;
  public static String PICLDebugPreferencePage_MappingView_XMLSettings;
  public static String PICLDebugPreferencePage_MappingView_XMLFile;
  public static String PICLDebugPreferencePage_MappingView_DefaultLocation;
  public static String PICLDebugPreferencePage_MappingView_Representation;
  public static String PICLDebugPreferencePage_MappingView_ASCIIcp;
  public static String PICLDebugPreferencePage_MappingView_EBCDICcp;
  public static String PICLDebugPreferencePage_MappingView_Browse;
  public static String PICLDebugPreferencePage_RetrieveLocals;
  public static String PICLDebugPreferencePage_AlwaysUseDebuggerEditor;
  public static String PICLDebugPreferencePage_AlwaysUseDebuggerEditor2;
  public static String PICLDebugPreferencePage_AlwaysUseDebuggerEditor3;
  public static String PICLDebugPreferencePage_AlwaysUseDebuggerEditor4;
  public static String PICLDebugPreferencePage_AlwaysUseDebuggerEditor5;
  public static String PICLDebugPreferencePage_AlwaysUseDebuggerEditor6;
  public static String PICLDebugPreferencePage_source_breakpoints;
  
  public static String PICLDebugPreferencePage_ProgramProfile_Group;
  
  public static String PICLDebugPreferencePage_perspectiveLabel;
  public static String PICLDebugPreferencePage_perspectiveNone;
  
  public static String PICLDebugPreferencePage_BIDIGroup;
  public static String PICLDebugPreferencePage_enableBIDIVisualEditorsLabel;
  public static String PICLDebugPreferencePage_enableBIDIArabicShapingLabel;
  
  public static String PICLDebugPreferencePage_DisplayArrayLabel;
  

  // PICL Debug Target
  public static String PICLDebugTarget_TempDirectoryNotFound;

  // Engine Requests
  public static String picl_engine_request_busy;

  // Engine Request Breakpoints
  public static String picl_engine_request_breakpoint_senderror;
  /**
   * Engine request error texts load here as plain strings, like the other fields. Any detail
   * inserted into them, such as a file or function name, has to come from a caller formatting
   * them, because the loaded value carries only its fixed text.
   */
  public static String picl_engine_request_breakpoint_seterror;
  public static String picl_engine_request_breakpoint_entry_file_not_found;
  public static String picl_engine_request_breakpoint_entry_error_getting_functions;
  public static String picl_engine_request_breakpoint_entry_function_not_found;
  public static String picl_engine_request_breakpoint_line_file_not_found;
  public static String picl_engine_request_breakpoint_watch_not_supported;
  public static String picl_engine_request_breakpoint_watch_file_not_found;
  public static String picl_engine_request_breakpoint_address_not_supported;

  public static String picl_engine_request_breakpoint_delete_delete_error;  
  public static String picl_engine_request_breakpoint_enable_enable_error;  
  public static String picl_engine_request_breakpoint_modify_address_error;  
  public static String picl_engine_request_breakpoint_modify_entry_error;  
  public static String picl_engine_request_breakpoint_modify_line_error;
  public static String picl_engine_request_breakpoint_modify_load_error;  
  public static String picl_engine_request_breakpoint_modify_watch_error;  
  public static String picl_engine_request_breakpoint_modify_modify_error;
  public static String picl_engine_request_breakpoint_modify_send_error;  
  public static String picl_engine_request_breakpoint_modify_file_error;  
  public static String picl_engine_request_breakpoint_modify_function_error;  
  public static String picl_engine_request_breakpoint_modify_function_not_found;
  
  public static String picl_engine_request_monitor_send_error;
  public static String picl_engine_request_monitor_file_not_found;
  public static String picl_engine_request_monitor_monitor_storage_error;
  
  public static String picl_engine_request_pgm_control_send_error;

  // Multiprocess dialogs
  public static String ForkDialog_title;
  /**
   * The fork, exception, event, new process and overloaded dialog keys are grouped together but
   * loaded individually. Each radio button or checkbox label is its own key, with no shared
   * lookup.
   */
  public static String ForkDialog_message;
  public static String ForkDialog_instruction;
  public static String ForkDialog_parentRadioButton;
  public static String ForkDialog_childRadioButton;
  public static String ForkDialog_bothRadioButton;
  public static String ForkDialog_rememberChoiceButton;
  public static String ExceptionDialog_title;
  public static String ExceptionDialog_message;
  public static String ExceptionDialog_instruction;
  public static String ExceptionDialog_stepRadioButton;
  public static String ExceptionDialog_runRadioButton;
  public static String ExceptionDialog_retryRadioButton;
  public static String EventDialog_title;
  public static String EventDialog_message;
  public static String EventDialog_instruction;
  public static String EventDialog_stepRadioButton;
  public static String EventDialog_runRadioButton;
  public static String EventDialog_retryRadioButton;
  public static String EventDialog_retryRadioButton2;
  public static String NewProcessDialog_title;
  public static String NewProcessDialog_message;
  public static String NewProcessDialog_debugInitializationCheckbox;
  public static String NewProcessDialog_defaultButton;
  public static String OverloadedDialog_title;
  public static String OverloadedDialog_message;
  public static String OverloadedDialog_instruction;

  public static String AddProgramDialog_title;
  public static String AddProgramDialog_program_name;
  public static String AddProgramDialog_program_type;
  public static String AddProgramDialog_program_type_program;
  public static String AddProgramDialog_program_type_service_program;
  public static String AddProgramDialog_program_type_java_class;
    
  public static String ChangeTextFileDialog_label_title;
  public static String ChangeTextFileDialog_msg;			
  public static String ChangeTextFileDialog_msgobj390;			
  public static String ChangeTextFileDialog_msg2;			
  public static String ChangeTextFileDialog_error_file_not_found;
  
  public static String MonitorGlobalListDialog_label;
  public static String MonitorGlobalListDialog_lists;
  public static String MonitorGlobalListDialog_create;
  public static String MonitorGlobalListDialog_add;
  public static String MonitorGlobalListDialog_edit;
  public static String MonitorGlobalListDialog_remove;
  public static String MonitorGlobalListDialog_up;
  public static String MonitorGlobalListDialog_down;
  
  public static String MonitorGlobalsDialog_label1;
  public static String MonitorGlobalsDialog_label2;
  public static String MonitorGlobalsDialog_listname;
  public static String MonitorGlobalsDialog_searchlabel;
  public static String MonitorGlobalsDialog_checkAllAction;
  public static String MonitorGlobalsDialog_uncheckAllAction;
  public static String MonitorGlobalsDialog_ShowCheckedAction;
  public static String MonitorGlobalsDialog_ShowUncheckedAction;
  public static String MonitorGlobalsDialog_error_namerequired;
  public static String MonitorGlobalsDialog_error_listExists;
  
  public static String MonitorLargeVariableDialog_label;
  
  public static String ChangeVariableDialog_title;
  public static String ChangeVariableDialog_offset;
  public static String ChangeVariableDialog_length;
  public static String ChangeVariableDialog_variableName;
  
  public static String ChangeCommandStringDialog_prompt;
  
  public static String EditCommandStringDialog_title;

  public static String InsertCommandStringDialog_title;

  public static String DebugConsoleView_defaultLocaleNotSupported;
  public static String DebugConsoleView_specfiedLocaleNotSupported;
  public static String DebugConsoleView_titleTooltip;
  public static String DebugConsoleView_inactive;
  public static String DebugConsoleView_active;
  public static String DebugConsoleView_inactiveRejected;
  public static String DebugConsoleView_piclCommand;
  public static String DebugConsoleView_command;
  public static String DebugConsoleView_commandIOException;
  public static String DebugConsoleView_sentError;
  public static String DebugConsoleView_sentMessage;
  public static String DebugConsoleView_consoleNotAvailable;
  public static String DebugConsoleView_draggingCommand;
  public static String DebugConsoleView_EnterCommands;
  
  /**
   * The debug_element names use lower case throughout. That is only a naming choice; the bundle
   * keys must use the same lower-case spelling for the fields to be assigned.
   */
  public static String debug_element_breakpoint;
  public static String debug_element_debug_target;
  public static String debug_element_expression;
  public static String debug_element_file;
  public static String debug_element_function;
  public static String debug_element_line;
  public static String debug_element_module;
  public static String debug_element_name;
  public static String debug_element_object;
  public static String debug_element_stack_frame;
  public static String debug_element_type;
  public static String debug_element_thread;
  public static String debug_element_value;
  public static String debug_element_variable;
  public static String debug_element_unknown; 
  /**
   * Short generic names such as browse, OK, cancel and remove live in the same flat key space as
   * every longer name. A button needing different wording cannot reuse one of these names and
   * needs a new field and key of its own.
   */
  public static String browse;   
  public static String browse2;
  public static String OK; 
  public static String cancel; 
  public static String checkall;
  public static String uncheckall; 
  public static String remove; 
  public static String up; 
  public static String down; 
  public static String removeAll;
  
  // Settings dialog
  public static String DefaultMonRep_title;
  /**
   * Some declarations in this group carry trailing whitespace before or after the semicolon.
   * Whitespace has no meaning to the compiler or the loader, so these fields are assigned like the
   * others.
   */
  public static String DefaultMonRep_explain;				
  public static String DefaultTextRepDialog_1;            
  public static String DefaultTextRepDialog_2;
  public static String DefaultTextRepDialog_3;
  public static String DefaultTextRepDialog_4;
  public static String DefaultMonRep_typeHeading;		
  public static String DefaultMonRep_repHeading;		
  public static String DefaultMonRep_setAsDefaultCheckBox;
  public static String DefaultMonRep_restoreDefaultButton; 
  
  public static String Expansion_title;
  public static String Expansion_explain;				
  public static String Expansion_startLabel;			
  public static String Expansion_maxLabel;
  public static String Expansion_setAsDefaultCheckBox;
  public static String Expansion_restoreDefaultButton; 

  /**
   * Names without an underscore, such as EntryBPAction, HeapAction and DateBPAction, load like the
   * rest. The loader requires no naming pattern beyond an exact match between field and key.
   */
  public static String EntryBPAction;
  public static String HeapAction;
  public static String DateBPAction;


  public static String stack_frame_properties_label;

  /**
   * sourcelocation_debugEnginePath_dialog_addDesc1 and addDesc2, and the matching editDesc pair,
   * are four separate keys. A translation must give all four to avoid falling back to
   * base-language text for any of them.
   */
  public static String sourcelocation_debugEnginePath_dialog_addTitle;
  public static String sourcelocation_debugEnginePath_dialog_addDesc1;
  public static String sourcelocation_debugEnginePath_dialog_addDesc2;
  public static String sourcelocation_debugEnginePath_dialog_editTitle;
  public static String sourcelocation_debugEnginePath_dialog_editDesc1;
  public static String sourcelocation_debugEnginePath_dialog_editDesc2; 		
  public static String sourcelocation_debugEnginePath_changeWarning;
  public static String sourcelocation_debugEnginePath_label;       
  public static String sourcelocation_debugEngine_label;
  public static String sourcelocation_retrieval_msg;
  public static String FirstFailureMessage_initial;
  public static String FirstFailureMessage_question;
  public static String FirstFailureMessage_location;
  public static String MessageDialogBox_donotshowmessage ;

  /**
   * The Storage_Style fields are numbered 1 through 25 with no gaps. The class offers no array or
   * indexed access, so code that needs them as a sequence must name each field.
   */
  public static String Storage_Style_1;
  public static String Storage_Style_2;
  public static String Storage_Style_3;
  public static String Storage_Style_4;
  public static String Storage_Style_5;
  public static String Storage_Style_6;
  public static String Storage_Style_7;
  public static String Storage_Style_8;
  public static String Storage_Style_9;
  public static String Storage_Style_10;
  public static String Storage_Style_11;
  public static String Storage_Style_12;
  public static String Storage_Style_13;
  public static String Storage_Style_14;
  public static String Storage_Style_15;
  public static String Storage_Style_16;
  public static String Storage_Style_17;
  public static String Storage_Style_18;
  public static String Storage_Style_19;
  public static String Storage_Style_20;
  public static String Storage_Style_21;
  public static String Storage_Style_22;
  public static String Storage_Style_23;
  public static String Storage_Style_24;
  public static String Storage_Style_25;
  /**
   * The space before the semicolon here and on the following lines has no effect; the field name,
   * and so its key, is Thread_Name with nothing after it.
   */
  public static String Thread_Name ;
  public static String Thread_Priority ;
  public static String Thread_State ;
  /**
   * Thread_State_0 to Thread_State_4 are five independent keys. The loader reads the trailing
   * digit as part of the name and maps no numeric state value to these fields.
   */
  public static String Thread_State_0  ;
  public static String Thread_State_1  ;
  public static String Thread_State_2  ;
  public static String Thread_State_3  ;
  public static String Thread_State_4  ;
  public static String Thread_Group;
  public static String Thread_ThreadBlockingThread;
  public static String EngineWindowTitle;
  public static String MessageDialog_title_Informational;
  public static String MessageDialog_title_Warning;
  public static String MessageDialog_title_Error;
  public static String AddDebugConsoleDialog_Label;
  public static String AddDebugConsoleDialog_Title;
  /**
   * The static initializer below is the last member. Java runs field initializers and static
   * blocks in source order, so a field with an initializer placed after the block would overwrite
   * the loaded text. Plain declarations like these are unaffected by where they appear.
   */
  public static String ViewFile_Create_local_copy;
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, PICLMessages.class);
  }
}
