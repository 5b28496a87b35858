package com.ibm.debug.pdt.internal.animatedstep.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {
    // The settings user can change in the preferences page
	
	/**
	 * User's default animated step pace
	 */
	public static final String USER_SETTING_PACE = "defaultPace";  //$NON-NLS-1$
	/**
	 * User's default animated step pace increment amount
	 */
	public static final String USER_SETTING_PACE_INCR = "incr_decr_amount"; //$NON-NLS-1$
	/**
	 * User's default animated step maximum pace
	 */
	public static final String USER_SETTING_MAX_PACE = "max_pace"; //$NON-NLS-1$
}
