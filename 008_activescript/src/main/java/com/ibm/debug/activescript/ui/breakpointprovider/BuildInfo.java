package com.ibm.debug.activescript.ui.breakpointprovider;

public class BuildInfo
{
	public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corporation, 2001,2002\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	// The build level can be documented here
	public final static String fgBuildLevel = "20030505_0755-WB203-AD-V50D-techpreview";
		
	public static String level()
	{
		return fgBuildLevel;
	}
	/**
	 * Gives the same build-level value through a second name.
	 */
	public static String getWSABuildLevel()
	{
		return level();
	}
}
