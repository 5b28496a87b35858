/*
 * Context help identifiers for the team debug view and its preference page.
 */
package com.ibm.debug.team.client.ui.internal;

public class HelpResourceIDs {

	public static String TeamDebugView = "com.ibm.debug.team.client.ui.team_debug_view"; //$NON-NLS-1$
	
	public static String TeamDebugPreferencePage = "com.ibm.debug.team.client.ui.team_debug_preference_page"; //$NON-NLS-1$
}
