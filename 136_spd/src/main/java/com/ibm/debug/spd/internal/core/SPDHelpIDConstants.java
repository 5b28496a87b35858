package com.ibm.debug.spd.internal.core;

/**
 * Constants that store helpIDs for Eclipse GUI components.
 * These constants are used to make eclipse help work properly for our plugin.
 * Notes: this is not a good model to follow.  Since the attached helpIDs have arbitrary
 *        names an overall consistent help methodology would not work.
 *        This interface allows us to keep a list of the IDs we used compared to having
 *        them hard coded in the UI code.
 */
public interface SPDHelpIDConstants {
	
	/** Help ID for our combination preference page  */
	String preferencePage = "com.ibm.debug.spd.spd_preference_page";//$NON-NLS-1$
	
	/** Help ID for our launch configguration dialog main tab  */
	String mainTab = "com.ibm.debug.spd.spd_launch_main_tab";//$NON-NLS-1$
	
	/** Help ID for our launch configguration dialog preference tab  */
	String prefTab = "com.ibm.debug.spd.spd_launch_preference_tab";//$NON-NLS-1$
	
	/** Help ID for the procedure selection dialog  */
	String procSelect = "com.ibm.debug.spd.procedure_selection_dialog";//$NON-NLS-1$

	/** Help ID for the project selection dialog  */
	String projectSelect = "com.ibm.debug.spd.project_browse_dialog";//$NON-NLS-1$

	/** Help ID for the edit variable value dialog  */
	String setVariableValue = "com.ibm.debug.spd.edit_variable_dialog";//$NON-NLS-1$

	/** Help ID for the set variable length dialog  */
	String setVariableLength = "com.ibm.debug.spd.set_variable_length_dialog";//$NON-NLS-1$
}
