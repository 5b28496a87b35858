/*
 * Workbench context help IDs for the debugger's preference page, launch tabs, selection dialogs
 * and variable editing dialogs, kept as one shared set of string constants.
 */
package com.ibm.debug.spd.oracle.internal.core;

/**
 * Defines the workbench help IDs for the various views.
 */
public interface SPDHelpIDConstants {
	
	public final static String preferencePage = "com.ibm.debug.spd.oracle.spd_preference_page";
	public final static String mainTab = "com.ibm.debug.spd.oracle.spd_launch_main_tab";
	public final static String prefTab = "com.ibm.debug.spd.oracle.spd_launch_preference_tab";
	public final static String procSelect = "com.ibm.debug.spd.oracle.procedure_selection_dialog";
	public final static String projectSelect = "com.ibm.debug.spd.oracle.project_browse_dialog";
	
	/**
	 * Help IDs for the dialogs that edit a variable's value and set its length.
	 */
	public final static String setVariableValue = "com.ibm.debug.spd.oracle.edit_variable_dialog";
	public final static String setVariableLength = "com.ibm.debug.spd.oracle.set_variable_length_dialog";	
}
