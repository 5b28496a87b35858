package com.ibm.debug.activescript.internal.debug.ui.launcher;

/*
 * Build level information.
 */

public class BuildInfo {

    public final static String copyright =
    	"Licensed Materials -- Property of Sample Vendor\n" +  //$NON-NLS-1$
		"(c) Copyright Sample Vendor, 2001,2002\n" +  //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	public final static String fgBuildLevel = "20030505_0755-WB203-AD-V50D-techpreview";		//$NON-NLS-1$

	/**
	 * level and getWSABuildLevel both return the same fgBuildLevel constant.
	 */
	public static String level() {
		return fgBuildLevel;
	}

	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}
}
