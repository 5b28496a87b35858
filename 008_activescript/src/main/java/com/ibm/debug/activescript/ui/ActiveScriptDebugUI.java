package com.ibm.debug.activescript.ui;

/**
 * 
 * Utility class for Debugger UI
 */
public class ActiveScriptDebugUI
{
	/**
	 * Plugin identifier and the status code this UI uses for internal errors.
	 */
	public static final String PLUGIN_ID = "com.ibm.debug.activescript.ui";
	public static final int INTERNAL_ERROR = 150;

}
