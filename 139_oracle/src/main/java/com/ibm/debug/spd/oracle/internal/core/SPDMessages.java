/*
 * Holds the user-visible text of the Oracle stored procedure debugger as public static String
 * fields that the Eclipse NLS class fills when this class is first loaded. The static initializer
 * passes the bundle name and this class to NLS.initializeMessages, which reads the matching
 * properties file and writes each value into the field whose name equals its key. Callers just
 * read a field such as SPDMessages.ErrorDialog_title, and nothing has to be called first, because
 * touching any field runs the initializer. The grouping and order of the declarations have no
 * effect on the lookup.
 */
package com.ibm.debug.spd.oracle.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 * NLS can assign these fields by reflection only because the class extends NLS and every field is
 * public, static and not final. A final field could not be filled.
 */
public class SPDMessages extends NLS {

	/* Preferences page message */
	
	public static String SPDPreferencePage_warningLabel;
	/**
	 * Each field name must match its key in the bundle exactly, including case. If a field is
	 * renamed without renaming its key, the field gets the placeholder text NLS writes for a
	 * missing message instead of the real text.
	 */
	public static String SPDPreferencePage_timeoutLabel;
	public static String SPDPreferencePage_varSizeLabel;
	public static String SPDPreferencePage_lineLengthLabel;
	public static String SPDPreferencePage_traceLevelLabel;
	public static String SPDPreferencePage_timeoutMustBeIntError;
	public static String SPDPreferencePage_varSizeMustBeIntError;
	public static String SPDPreferencePage_lineLengthMustBeIntError;
	public static String SPDPreferencePage_serverTraceLevelError;	
	public static String SPDPreferencePage_SessionManagerLocationLabel;
	public static String SPDPreferencePage_runOnEachServerLabel;
	public static String SPDPreferencePage_implicitSessionManagerPortLabel;
	public static String SPDPreferencePage_sessionManagerTimeoutLabel;
	public static String SPDPreferencePage_ExplicitSessionManagerLabel;
	public static String SPDPreferencePage_hostnameLabel;
	public static String SPDPreferencePage_portLabel;	
	public static String SPDPreferencePage_DontUseSocketToSessionManager;	
	
	/**
	 * The part of a name before the underscore is only a naming convention inside the key. NLS
	 * matches the whole name as one flat key, with no nested lookup.
	 */
	public static String SPDLaunchConfigurationMainTab_name;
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
	public static String SPDLaunchConfigurationMainTab_errorTitle;
	public static String SPDLaunchConfigurationMainTab_unableToFindSpecific;
	public static String SPDLaunchConfigurationMainTab_unableToFindConnection;
	public static String SPDLaunchConfigurationMainTab_nullArg;
	public static String SPDLaunchConfigurationMainTab_invalidRoutineName;
	public static String SPDLaunchConfigurationMainTab_invalidProject;
	public static String SPDLaunchConfigurationMainTab_loading;
	public static String SPDLaunchConfigurationMainTab_openConnection;
	public static String SPDLaunchConfigurationMainTab_readProcs;
	public static String SPDLaunchConfigurationMainTab_readArgs;
	public static String SPDLaunchConfigurationMainTab_startDebug;
	
	public static String SPDLaunchConfigurationPreferenceTab_prefTabName;
	public static String SPDLaunchConfigurationPreferenceTab_limitLabel;
	public static String SPDLaunchConfigurationPreferenceTab_limitValueLabel;
	public static String SPDLaunchConfigurationPreferenceTab_limitIntegerFormatError;

	//Label Provider Strings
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
	public static String SPD_label_provider_disconnnecting;
	public static String SPD_label_provider_terminated;
	public static String SPD_label_provider_disconnected;
	public static String SPD_label_provider_unknown;
	public static String SPD_label_provider_errorvalue;
	public static String SPD_label_provider_badLabel;
	
	/**
	 * These names do not follow the Type_key pattern used elsewhere. That is fine, because NLS
	 * matches the field name as it stands, such as SPDTimout2.
	 */
	public static String SPDTimeout;
	public static String SPDTimout2;
	public static String DENIED_CONNECTION;
	
	public static String ProjectBrowser_title;
	public static String ProjectBrowser_message;
	public static String ErrorDialog_title;
	public static String ErrorDialog_noSessionManager;
	public static String ErrorDialog_cannotStartSessionManager;
	public static String SPDThread_message_cannotConnectToJVM;
	
	public static String VariableValueEdit_title;
	public static String VariableValueEdit_message1;	
	public static String VariableValueEdit_label_setToNULL;
	public static String VariableValueEdit_label_setToINF;
	public static String VariableValueEdit_label_setToNAN;
	public static String VariableValueEdit_label_setToSNAN;
	public static String VariableValueEdit_label_errors;
	public static String VariableValueEdit_value_null;
	
	public static String SrcLoc_DB2_SQL_source_project;
	public static String SrcLoc_DB2_SQL_source;
	public static String SrcLoc_DB2_data_project;
	/**
	 * This field is declared among the source-location strings, but it is found by its own name,
	 * so where it sits in the class does not matter.
	 */
	public static String SPDPreferencePage_portError;
	
	public static String VarSetLength_title;
	public static String VarSetLength_message;
	public static String VarSetLength_length;
	public static String VarSetLength_errorMsg;
	
	public static String WatchExpressionsNotSupported;
	public static String RoutineInterruptedByUser;
	public static String VariableDiagnosticInformationLabel;
	
	public static String SQLExceptionDialog_title;
	public static String SQLExceptionDialog_codeLabel;
	public static String SQLExceptionDialog_stateLabel;
	public static String SQLExceptionDialog_msgLabel;
	public static String SQLExceptionDialog_debugTerminated;
	public static String ErrorDialog_currentSPNotDeployed;
	public static String DEBUG_OPERATION;
	
	/**
	 * A key in the properties file can only be reached through a field declared here with the same
	 * name. A field whose key is missing does not stop class loading; it just holds the
	 * placeholder text.
	 */
	public static String ErrorDialog_failed;
	
	
	static {				
		// initialize resource bundle
		NLS.initializeMessages("com.ibm.debug.spd.oracle.internal.core.SPDResources", SPDMessages.class); //$NON-NLS-1$	
	}
}
