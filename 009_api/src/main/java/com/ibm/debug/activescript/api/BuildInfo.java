package com.ibm.debug.activescript.api;

/**
 * Build tag manager
 */
public class BuildInfo {
	/**
	 * The single build tag. level() and getWSABuildLevel() both return it, so changing it changes
	 * both.
	 */
	public static final String fgBuildLevel = "20030505_0755-WB203-AD-V50D-techpreview";
	public static final String copyright = 
		"Licensed Materials -- Property of Example Corp\n" +
		"(c) Copyright Example Corp, 2001,2002\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with Example Corp.";

	/**
	 * Returns the build level.
	 */		
	public static String level() {
		return fgBuildLevel;
	}

	/**
	 * Returns the WSA main build level.
	 */		
	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}		

}
