package com.ibm.debug.internal.pdt.animatedstep.preferences;

/**
 * Holds the names of various settings that can be configured on the Animated Step (Debug)
 * Preference Page.
 */
public class PreferenceConstants
{
	// user settings
	public static final String USER_SETTING_PACE = "defaultPace"; //$NON-NLS-1$
	/**
	 * These strings are the stored keys, so renaming one drops values users already saved.
	 */
	public static final String USER_SETTING_PACE_INCR = "incr_decr_amount"; //$NON-NLS-1$
	public static final String USER_SETTING_MAX_PACE = "max_pace"; //$NON-NLS-1$
}
