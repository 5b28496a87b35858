/*
 * Holds the package's localized user-facing texts as public static String fields, which the static
 * initializer fills in one pass through NLS.initializeMessages from the bundle named by
 * BUNDLE_NAME. Each field name is its own lookup key, so other code just reads a field such as
 * SPDMessages.SPDTimeout once the class has loaded. The class has no methods; adding a message
 * means adding both a field here and a key of the same name in the properties file.
 */
package com.ibm.debug.spd.internal.core;

import org.eclipse.osgi.util.NLS;

public class SPDMessages extends NLS {
    /**
     * Base name of the properties file, resolved on the classpath as SPDResources.properties in
     * this package; NLS tries locale variants of that name for the current locale before the base
     * file.
     */
    private static final String BUNDLE_NAME = "com.ibm.debug.spd.internal.core.SPDResources"; //$NON-NLS-1$

    /**
     * NLS assigns every field below by reflection, so each must stay public, static and non-final.
     */
    public static String CODE_LEVEL;

    public static String SPDPreferencePage_rtnDebuggerDescription;

    public static String SPDPreferencePage_rtnDebuggerForDB2Description;

    public static String SPDPreferencePage_warningLabel;

    public static String SPDPreferencePage_timeoutLabel;

    public static String SPDPreferencePage_varSizeLabel;

    public static String SPDPreferencePage_lineLengthLabel;

    public static String SPDPreferencePage_traceLevelLabel;

    /**
     * Whether a text takes {0}-style arguments depends only on its value in the properties file;
     * any such arguments are filled in with NLS.bind.
     */
    public static String SPDPreferencePage_timeoutMustBeIntError;

    public static String SPDPreferencePage_varSizeMustBeIntError;

    public static String SPDPreferencePage_lineLengthMustBeIntError;

    public static String SPDPreferencePage_serverTraceLevelError;

    /**
     * Keys are case-sensitive, so field names that start with a capital after the prefix must
     * match the properties file exactly as written.
     */
    public static String SPDPreferencePage_SessionManagerLocationLabel;

    public static String SPDPreferencePage_PortManagerLabel;

    public static String SPDPreferencePage_builtinSessionManagerLabel;

    public static String SPDPreferencePage_builtinSessionManagerPortLabel;

    public static String SPDPreferencePage_builtinSessionManagerWithPortManagerPortLabel;

    public static String SPDPreferencePage_serverSessionManagerLabel;

    public static String SPDPreferencePage_serverSessionManagerPortLabel;

    public static String SPDPreferencePage_serverSessionManagerTimeoutLabel;

    public static String SPDPreferencePage_standaloneSessionManagerLabel;

    public static String SPDPreferencePage_standaloneSessionManagerHostLabel;

    public static String SPDPreferencePage_standaloneSessionManagerPortLabel;

    // SQL Launch config main tab
    public static String SPDLaunchConfigurationMainTab_name;

    /**
     * Renaming a field without renaming its key does not fail at compile time; the field gets
     * NLS's missing-message text instead, so the mismatch only shows at run time.
     */
    public static String SPDLaunchConfigurationMainTab_projectName;

    public static String SPDLaunchConfigurationMainTab_dbURL;

    public static String SPDLaunchConfigurationMainTab_routineName;

    public static String SPDLaunchConfigurationMainTab_routineNameBrowseTitle;

    public static String SPDLaunchConfigurationMainTab_routineNameBrowse;

    public static String SPDLaunchConfigurationMainTab_browseProcInstructionLabel;

    public static String SPDLaunchConfigurationMainTab_projectBrowseTitle;

    public static String SPDLaunchConfigurationMainTab_projectBrowse;

    public static String SPDLaunchConfigurationMainTab_browseProjectInstructionLabel;

    public static String SPDLaunchConfigurationMainTab_arglist;

    public static String SPDLaunchConfigurationMainTab_arglistEdit;

    public static String SPDLaunchConfigurationMainTab_stringOUT;

    public static String SPDLaunchConfigurationMainTab_arglistEmpty;

    /**
     * Only the keys that have a field declared here are read through this class; other keys in the
     * bundle are not loaded into any field.
     */
    public static String SPDLaunchConfigurationMainTab_errorTitle;

    public static String SPDLaunchConfigurationMainTab_unableToFindSpecific;

    public static String SPDLaunchConfigurationMainTab_unableToFindConnection;

    public static String SPDLaunchConfigurationMainTab_unableToSetDebugInfo;

    public static String SPDLaunchConfigurationMainTab_nullArg;

    public static String SPDLaunchConfigurationMainTab_invalidRoutineName;

    public static String SPDLaunchConfigurationMainTab_invalidProject;

    public static String SPDLaunchConfigurationMainTab_loading;

    public static String SPDLaunchConfigurationMainTab_openConnection;

    public static String SPDLaunchConfigurationMainTab_readProcs;

    public static String SPDLaunchConfigurationMainTab_readArgs;

    public static String SPDLaunchConfigurationMainTab_startDebug;

    // SQL Launch config preference tab
    public static String SPDLaunchConfigurationPreferenceTab_prefTabName;

    /**
     * Each field is set once, when SPDMessages is first initialized, so changing the default
     * locale later does not reload these values.
     */
    public static String SPDLaunchConfigurationPreferenceTab_limitLabel;

    public static String SPDLaunchConfigurationPreferenceTab_limitValueLabel;

    public static String SPDLaunchConfigurationPreferenceTab_limitIntegerFormatError;

    /**
     * Names with underscores inside are looked up exactly as written, underscores included.
     */
    public static String SPD_label_provider_lineBP;

    public static String SPD_label_provider_lineNum;

    public static String SPD_label_provider_variableBP;

    public static String SPD_label_provider_suspend;

    public static String SPD_label_provider_suspend_line_breakpoint;

    public static String SPD_label_provider_suspend_method_breakpoint;

    public static String SPD_label_provider_suspend_class_breakpoint;

    public static String SPD_label_provider_suspend_method_entry_breakpoint;

    public static String SPD_label_provider_suspend_method_exit_breakpoint;

    public static String SPD_label_provider_suspend_variable_breakpoint;

    public static String SPD_label_provider_suspend_exception;

    public static String SPD_label_provider_running;

    public static String SPD_label_provider_stepping;

    public static String SPD_label_provider_thread_terminated;

    public static String SPD_label_provider_terminating;

    /**
     * The key in the bundle must use this exact spelling, three n's included, or the text will not
     * load.
     */
    public static String SPD_label_provider_disconnnecting;

    public static String SPD_label_provider_terminated;

    public static String SPD_label_provider_disconnected;

    public static String SPD_label_provider_unknown;

    public static String SPD_label_provider_errorvalue;

    public static String SPD_label_provider_badLabel;

    public static String SPDTimeout;

    /**
     * SPDTimeout and SPDTimout2 are separate keys, and the second is looked up under its own
     * spelling.
     */
    public static String SPDTimout2;

    /**
     * All-capital names follow the same rule as the others: the field name is the key.
     */
    public static String DENIED_CONNECTION;

    public static String ProjectBrowser_title;

    public static String ProjectBrowser_message;

    public static String ErrorDialog_title;

    public static String ErrorDialog_cannotStartSessionManager;

    public static String ErrorDialog_cannotFindSource;

    public static String ErrorDialog_inCompatibleManager;

    public static String SPDThread_message_cannotConnectToJVM;

    public static String JVMConnection_message_connectToJVM;

    public static String VariableValueEdit_title;

    public static String VariableValueEdit_message1;

    public static String VariableValueEdit_label_setToNULL;

    public static String VariableValueEdit_label_setToINF;

    public static String VariableValueEdit_label_setToNAN;

    public static String VariableValueEdit_label_setToSNAN;

    public static String VariableValueEdit_label_errors;

    /**
     * Each VariableValueEdit_ text is a separate key and a separate field, even where names differ
     * only in suffix.
     */
    public static String VariableValueEdit_value_null;

    public static String SrcLoc_DB2_SQL_source_project;

    public static String SrcLoc_DB2_SQL_source;

    public static String SrcLoc_DB2_data_project;

    public static String SPDPreferencePage_portError;

    public static String VarSetLength_title;

    public static String VarSetLength_message;

    public static String VarSetLength_length;

    public static String VarSetLength_errorMsg;

    public static String WatchExpressionsNotSupported;

    public static String RoutineInterruptedByUser;

    /**
     * From here on fields are declared without blank lines between them; this layout has no effect
     * on lookup, which goes by field name.
     */
    public static String VariableDiagnosticInformationLabel;
    public static String SQLExceptionDialog_title;
    public static String SQLExceptionDialog_codeLabel;
    public static String SQLExceptionDialog_stateLabel;
    public static String SQLExceptionDialog_msgLabel;
    public static String SQLExceptionDialog_debugTerminated;

    public static String ErrorDialog_currentSPNotDeployed;
    public static String ErrorDialog_inlineUDFNotDebugged;

    /**
     * PingSessionMessager1 through PingSessionMessager7 are seven independent fields, and each
     * needs its own key.
     */
    public static String PingSessionMessager1;
    public static String PingSessionMessager2;
    public static String PingSessionMessager3;
    public static String PingSessionMessager4;
    public static String PingSessionMessager5;
    public static String PingSessionMessager6;
    public static String PingSessionMessager7;

    public static String DEBUG_OPERATION;
    public static String DebugBreakpointRulerAction_addBreakpoint;
    public static String DebugBreakpointRulerAction_removeBreakpoint;
    public static String DebugRunToLineRulerAction_runToLocation;

    public static String DEBUG_MENU;
    public static String TriggerDebug_title;
    public static String TriggerDebug_statement;

    /**
     * ProgressMonitor_ texts are plain strings here; how they are shown is up to the code that
     * reads them.
     */
    public static String ProgressMonitor_InitDebugSession;
    public static String ProgressMonitor_GetConnectionInfo;
    public static String ProgressMonitor_StartSessionManager;
    public static String ProgressMonitor_PingSessionManager;
    public static String ProgressMonitor_InitClient;
    public static String ProgressMonitor_GetConnection;
    public static String ProgressMonitor_CreateRunner;
    public static String ProgressMonitor_SetDebugInfo;

    public static String Src_SourceCodeNotFound;

    public static String Src_SourceCodeNotFoundQuestion;

    public static String Src_SelectFile;

    /**
     * Both Auto_cimpile_ fields must match their keys with this exact spelling.
     */
    public static String Auto_cimpile_dialog_title;
    public static String Auto_cimpile_dialog_content;

    public static String Breakpoint_valid_line_tooltip;

    public static String startDiagnose;
    public static String diagnoseNetworkTip;
    /**
     * These explicit null initializers run before the static block, because Java runs static
     * initializers in source order, so NLS.initializeMessages overwrites them; a missing key
     * leaves NLS's missing-message text in the field rather than null.
     */
    public static String connToBuildinSMGRClient = null;
    public static String connToBuildinSMGRServer = null;
    public static String startSMGROnServer = null;
    public static String connToSMGRClient = null;
    public static String connToSMGRServer = null;
    public static String connToStandaloneSMGRClient = null;
    /**
     * This is the last field initialized before the static block; a field added after that block
     * with an explicit initializer would have its loaded text overwritten by that initializer.
     */
    public static String startBuildinSMGR = null;

    static {
        // initialize resource bundles
        NLS.initializeMessages(BUNDLE_NAME, SPDMessages.class);
    }
}
