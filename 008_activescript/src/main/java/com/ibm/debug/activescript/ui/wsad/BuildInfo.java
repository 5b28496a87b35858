package com.ibm.debug.activescript.ui.wsad;

/**
 * Provides build instance for this plugin
 */
public class BuildInfo 
{
	/**
	 * Both accessors below return this constant, so editing it changes what each reports.
	 */
	public static final String fgBuildLevel = "20030505_0755-WB203-AD-V50D-techpreview";
	
	public final static String copyright = "Licensed Materials -- " + //$NON-NLS-1$
										   "Property of Acme Software Ltd.\n" + //$NON-NLS-1$
										   "(c) Copyright Acme Software Ltd., 2001,2002\n" + //$NON-NLS-1$
										   "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd."; //$NON-NLS-1$

	public static String level() {
		return fgBuildLevel;
	}
	
	/**
	 * Gives the same value as level().
	 */
	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}
}
