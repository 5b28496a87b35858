package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;

/**
 * Help resource IDs
 * 
 * There is one help resource id for each UI element for which help
 * context is needed: the plug-in id, a dot and the name of the element.
 */
public class HelpResourceIDs
{
	/**
	 * Preference page IDs
	 */
	public static String DebugPreferencePage = WSADebugPlugin.PLUGIN_ID + "." + "DebugPreferencePage"; //$NON-NLS-1$ //$NON-NLS-2$
	public static String StepFilterPreferencePage = WSADebugPlugin.PLUGIN_ID + "." + "StepFilterPreferencePage"; //$NON-NLS-1$ //$NON-NLS-2$
}
