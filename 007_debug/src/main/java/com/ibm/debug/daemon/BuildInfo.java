/*
 * Holds one fixed build-level string and exposes it through two static accessors that return the
 * same constant.
 */
package com.ibm.debug.daemon;

public class BuildInfo
{
	public final static String copyright = "Licensed Materials -- Property of Example Systems\n"
		 + "(c) Copyright Example Systems, 2001,2002\n"
		 + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems.";

	public final static String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";
	
	public static String level()
	{
		return fgBuildLevel;
	}

    /**
     * Returns the same field as level(), so the two methods always agree.
     */
    public static String getWSABuildLevel() {
		return fgBuildLevel;
    }
}
