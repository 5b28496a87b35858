/*
 * Context help IDs for the plug-in's preference page, launch configuration tabs and dialogs, each
 * a string prefixed with the plug-in id as the comment below requires.
 */
package com.ibm.debug.spd.plsql.internal.core;

public interface SPDHelpIDConstants {

    //All the constants must be prefixed with plugin id
	//Plugin id "com.ibm.debug.spd.plsql"
	public static final String preferencePage = "com.ibm.debug.spd.plsql.spd_preference_page";
	
	//LaunchConfigurationTabs
	public static final String mainTab = "com.ibm.debug.spd.plsql.spd_launch_main_tab";
	/**
	 * Interface fields are implicitly public, static and final, and as compile-time constants
	 * these strings are copied into each class that uses them, so a changed ID needs those classes
	 * rebuilt.
	 */
	public static final String prefTab = "com.ibm.debug.spd.plsql.spd_launch_preference_tab";
	
	//Dialogs
	public static final String procSelect = "com.ibm.debug.spd.plsql.procedure_selection_dialog";
	public static final String projectSelect = "com.ibm.debug.spd.plsql.project_browse_dialog";
	public static final String setVariableValue = "com.ibm.debug.spd.plsql.edit_variable_dialog";
	public static final String setVariableLength = "com.ibm.debug.spd.plsql.set_variable_length_dialog";
	
}
