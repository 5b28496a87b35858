/*
 * Holds the plugin's localized strings as public static fields. NLS.initializeMessages fills them
 * from the bundle named by BUNDLE_NAME when the class is first initialized. Each field is assigned
 * by matching its name to a key in that bundle, so renaming a field without renaming the key
 * leaves it without its text. Some values are message patterns: NavigatorMenuListener passes
 * SelectCommand, CompileWithoutPrompt and CompileWithPrompt through NLS.bind with the source type
 * as the single argument. It uses CompileWithoutPromptNoSub unbound as a menu label.
 */
package com.ibm.etools.iseries.remotebuild.internal;

import org.eclipse.osgi.util.NLS;

/**
 * This class encapsulates the externalized strings used for this plugin.
 */
public class RBStrings extends NLS {

	/**
	 * NLS resolves this qualified name to a properties file in the same package, with locale
	 * variants chosen at initialization.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.remotebuild.internal.RBStrings";//$NON-NLS-1$

	// NLS variables
	public static String BuildMonitor_title;
	/**
	 * The BuildMonitor_ fields hold texts for the build monitor: titles, job states, column
	 * headings and menu entries.
	 */
	public static String BuildMonitor_completion;
	public static String BuildMonitor_completionOK;
	public static String BuildMonitor_jobFailure;
	public static String BuildMonitor_started;
	public static String BuildMonitor_cancelAction;
	public static String BuildMonitor_cancelConfirm;
	public static String BuildMonitor_removeAction;
	public static String BuildMonitor_removeConfirm;
	public static String BuildMonitor_queued;
	public static String BuildMonitor_running;
	public static String BuildMonitor_noConnection;
	public static String BuildMonitor_retrieving;
	public static String BuildMonitor_ended;
	public static String BuildMonitor_finished;
	public static String BuildMonitor_canceled;
	public static String BuildMonitor_unknown;
	public static String BuildMonitor_compileType;
	public static String BuildMonitor_buildType;
	public static String BuildMonitor_projectHeading;
	public static String BuildMonitor_jobNameHeading;
	public static String BuildMonitor_statusHeading;
	public static String BuildMonitor_dateTimeHeading;
	/**
	 * The refresh texts come in singular and plural forms, for seconds, minutes and hours, plus a
	 * never choice.
	 */
	public static String BuildMonitor_refreshTime;
	public static String BuildMonitor_refresh_seconds;
	public static String BuildMonitor_refresh_minute;
	public static String BuildMonitor_refresh_minutes;
	public static String BuildMonitor_refresh_hour;
	public static String BuildMonitor_refresh_hours;
	public static String BuildMonitor_refresh_never;
	public static String BuildMonitor_menu_remove;
	public static String BuildMonitor_menu_cancel;
	public static String BuildMonitor_menu_retrieveErrors;
	public static String BuildMonitor_menu_refresh;
	public static String BuildStyle_Preference_instructions;
	public static String BuildStyle_Preference_defaultStyle;
	public static String BuildStyle_Preference_configure;
	public static String BuildStyle_Preference_vendorInfo;
	public static String ArtifactAge_Preference_label;
	/**
	 * These fields hold messages and detail texts for integer input that is badly formatted or out
	 * of range.
	 */
	public static String CODE_INVALID_INTEGER_FORMAT;
	public static String CODE_INVALID_INTEGER_FORMAT_DETAILS;
	public static String CODE_INVALID_INTEGER_RANGE;
	public static String CODE_INVALID_INTEGER_RANGE_DETAILS;
	public static String CompileInBatch_Preference_label;
	public static String BuildStyle_Preference_compileMembers;
	public static String Compile_Preference_pushChanges;
	public static String Compile_Preference_pushChangedSelected;
	/**
	 * The BuildStyle_Project_ fields hold texts for choosing and configuring a project's active
	 * build style, including its configuration-needed and done states.
	 */
	public static String BuildStyle_Project_instructions;
	public static String BuildStyle_Project_activeStyle;
	public static String BuildStyle_Project_configure;
	public static String BuildStyle_Project_vendorInfo;
	public static String BuildStyle_Project_selectStyle;
	public static String BuildStyle_Project_configurationNeeded;
	public static String BuildStyle_Project_configurationFixed;
	public static String BuildStyle_Project_configurationDone;
	public static String Save_title;
	public static String Save_instructions;
	public static String Action_pushSelectedTitle;
	public static String Action_pushChangedTitle;
	public static String Action_submittingTitle;
	public static String Action_compilingTitle;
	public static String Action_compilingTask;
	public static String Action_retrievingTask;
	public static String Action_retrieveErrors;
	/**
	 * The RcdlenConflict_ fields hold texts for a record length conflict dialog.
	 */
	public static String RcdlenConflict_title;
	public static String RcdlenConflict_item;
	public static String RcdlenConflict_message;
	public static String Compile_Preference_pushChanges_tooltip;
	public static String Compile_Preference_pushChangedSelected_tooltip;
	public static String Communication_pushSelectedTitle;
	public static String Communication_pushChangedTitle;
	public static String Communication_submitBuildTitle;
	public static String Communication_submitCompileTitle;
	/**
	 * The CommandBuildStyle_ and ProgramBuildStyle_ fields hold texts for the configuration of
	 * those two build styles.
	 */
	public static String CommandBuildStyle_description;
	public static String CommandBuildStyle_instruction;
	public static String CommandBuildStyle_commandLabel;
	public static String CommandBuildStyle_autoPushLabel;
	public static String CommandBuildStyle_title;
	public static String ProgramBuildStyle_description;	
	public static String ProgramBuildStyle_sourceFileInstruction;	
	public static String ProgramBuildStyle_sourceFileLabel;    
	public static String ProgramBuildStyle_autoGenerateLabel;    
	public static String ProgramBuildStyle_autoPushLabel;    
	
	public static String ProgramBuildStyle_title;
	public static String Conflict_title;
	public static String Conflict_member;
	public static String Conflict_member_message;
	public static String Conflict_item;
	public static String Conflict_item_message;
	/**
	 * The Generate_ fields hold texts for a generation task and its progress steps. The warning
	 * pairs below give a title and a message each.
	 */
	public static String Generate_title;
	public static String Generate_main;
	public static String Generate_preparing;
	public static String Generate_processing;
	public static String Generate_generating;
	public static String Generate_writing;
	public static String GenerateWarning_title;
	public static String GenerateWarning_message;
	public static String GenerateNoSrcFileWarning_title;
	public static String GenerateNoSrcFileWarning_message;
	/**
	 * These four fields label the compile menus built in NavigatorMenuListener. The first three
	 * take the source type as their only bound argument.
	 */
	public static String SelectCommand;
	public static String CompileWithPrompt;
	public static String CompileWithoutPrompt;
	public static String CompileWithoutPromptNoSub;
	public static String CompileWithAnt;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RBStrings.class);
	}

	/**
	 * The constructor is package-private; all values are static and are read without creating an
	 * instance.
	 */
	RBStrings() {
	}

}
