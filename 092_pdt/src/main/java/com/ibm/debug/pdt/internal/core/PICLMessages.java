/*
 * Holds the plug-in's translatable user-facing strings as public static String fields that the
 * Eclipse NLS class fills in from a message bundle when the class is initialized. Callers read a
 * field such as PICLMessages.InternalError directly. The static block at the end runs before any
 * field can be read, because class initialization finishes before static field access. Each field
 * name is the key looked up in the bundle, so a field and its key must be renamed together.
 */
package com.ibm.debug.pdt.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalized messages for the pdt.core plugin
 *
 */
public class PICLMessages extends NLS {
	/**
	 * Base name of the properties bundle; NLS resolves it to PICLMessages.properties in this
	 * package, plus locale-specific variants when the default locale calls for them.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.core.PICLMessages";//$NON-NLS-1$

	/**
	 * The fields need no initializer and must stay public, static and non-final, because NLS
	 * assigns them by reflection. A field with no matching key gets a message saying the key is
	 * missing instead of being left null.
	 */
	public static String picl_common_comm_failure;
	public static String picl_common_connection_terminated;
	public static String picl_common_connection_lost;
	public static String picl_common_program_terminated;
	public static String picl_common_cancel_request;
	
	public static String addSourceLocation_editorMessage3;
	public static String addSourceLocation_editorMessage4;
	public static String sourceSearch_unsupportedError;
	public static String picl_thread_error_not_supported;
	
	//Memory
	public static String picl_storage_map_error_file_error;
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
	
	//Breakpoints
	public static String PICLBreakpoint_setup_failed;
	/**
	 * Code-style names such as this one are bundle keys like any other field, and the text they
	 * map to comes only from the bundle.
	 */
	public static String CRRDG3061W;
	
	public static String CRRDG3251W;
	
	public static String CRRDG3252;
	
	//Debug target
	public static String picl_debug_target_error_request_failed;
	public static String picl_debug_target_error_unsupported_engine;
	public static String picl_debug_target_no_message_text2;
	public static String picl_debug_target_error_engineNotLaunched;
	public static String picl_debug_target_warning_engine_is_terminated;
	public static String picl_debug_target_no_debug_info;
	
	//Breakpoint dialog editor strings
	public static String LoadBPWizard_page1_dllError;
	public static String OccurrenceBPWizard_page1_conditionError;
	public static String AddressBPWizard_page1_addressError;
	public static String AddressBPWizard_page1_locationError;
	public static String LineBPWizard_page1_lineError;
	public static String LineBPWizard_page1_resourceError;
	public static String EntryBPWizard_page1_entryError;
	public static String MacroBPWizard_macro_not_found;
	public static String WatchBPWizard_page1_addressError;
	public static String WatchBPWizard_page1_bytesError;
	
	public static String BreakpointWizard_targetError;
	public static String BreakpointWizard_optional_fromError;
	public static String BreakpointWizard_optional_toError;
	public static String BreakpointWizard_optional_everyError;
	public static String AddExceptionDialog_unsupported;
	
	public static String EngineNoResponseDialog_confirmationWaiting;
	public static String EngineNoResponseDialog_confirmationWaiting2;
	
	//enhanced watchpoints
	public static String EnhancedWatchBPWizard_page1_NaNFromStringError;
	public static String EnhancedWatchBPWizard_page1_InvalidRangeError;
	public static String EnhancedWatchBPWizard_page1_RegisterGetError;
	public static String EnhancedWatchBPWizard_page1_ModuleListGetError;
	public static String EnhancedWatchBPWizard_page1_ModuleSublistGetError;
	public static String EnhancedWatchBPWizard_page1_ModuleObjectsListGetError;
	
	//Launch configuration
	public static String LaunchConfig_configMultiple;
	public static String Load_unsupportedDaemonLaunch;
	public static String PICLLoadLaunchConfigTab1_daemonFailedToStartError;
	
    public static String PICLAttachLaunchConfigTab1_pidFormatError;
	public static String PICLAttachLaunchConfigTab1_badPIDError;

	public static String MonitorExpressionDialog_error_invalid_thread;
	public static String AddRegisterMonitorAction_error_invalid_name;
	/**
	 * This field is still filled like every other field; the annotation only makes the compiler
	 * warn where it is referenced.
	 */
	@Deprecated
	public static String AddRegisterMonitorAction_error_could_not_open_view; // obsolete
	public static String AddSnippetToMonitorAction_error_invalid_text;
	public static String AddSnippetToMonitorAction_error_invalid_line;
	public static String AddSnippetToMonitorAction_error_invalid_selection;
	public static String AddSnippetToMonitorAction_error_unknown_editorinput;
	public static String AddSnippetToMonitorAction_error_editor_not_found;
	public static String AddSnippetToMonitorAction_error_invalid_viewfile;
	public static String AddSnippetToStorageMonitorAction_error_invalid_text;
	public static String AddSnippetToStorageMonitorAction_error_invalid_selection;
	public static String AddSnippetToStorageMonitorAction_error_editor_not_found;
	public static String AddSnippetToMonitorAction_error_ambiguous_monitor;
	public static String AddSnippetToMonitorAction_error_invalid_expression;
	public static String AddSnippetToMonitorAction_error_general;
	public static String AddSnippetToMonitorAction_error_toolong;
	
	/**
	 * These entries are grouped only by comment. All fields share one bundle and one namespace, so
	 * each key can map to only one field.
	 */
	public static String DebugConsoleViewOverwritePrompt;
	public static String DebugFileContextsDialog_error1;
	public static String FeatureNotSupported;
	public static String FindTextDialog_error1;
	public static String FindFunctionDialog_error1;
	public static String FindFunctionDialog_error4;
	public static String DebugViewMenuListener_error1;
	public static String EngineSuppliedViewEditorInput_ErrorLoadingContent;
	public static String InternalError;
	public static String PICLDebugTarget_TempDirectoryNotFound;
	public static String picl_engine_request_breakpoint_entry_function_not_found;
	public static String picl_engine_request_cannot_use_incomplete_location;
	public static String sourcelocation_debugEnginePath_changeWarning;
	public static String SecureConnectDialog_InvalidUserID;
	public static String SecureConnectDialog_InvalidPassword;
	public static String picl_file_mismatch_eror;
	
	//messages from the CRRxyxxxx series
	public static String CRRDG3253 ;
	public static String CRRDG3254;
	public static String CRRDG3255;
	public static String CRRDG3256;
	public static String CRRDG3257;
	public static String CRRDG3258;
	public static String CRRDG3259;
	public static String CRRDG3260;
	public static String CRRDG3261;
	public static String CRRDG3262;
	
	/**
	 * Runs once when the class is initialized, before any field read returns a value. It binds
	 * each public static String field declared above to the bundle entry of the same name.
	 */
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, PICLMessages.class);
	}

}
