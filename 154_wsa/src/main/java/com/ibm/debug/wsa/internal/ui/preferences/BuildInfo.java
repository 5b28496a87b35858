package com.ibm.debug.wsa.internal.ui.preferences;

public class BuildInfo
{

	public final static String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";

       public final static String copyright = "Licensed Materials -- Property of Example Vendor\n" +
   "(c) Copyright Example Vendor, 2001,2002\n" +
   "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Does nothing, since all fields and accessors are static.
	 */
	public BuildInfo() {
	}
	/**
	 * Returns the same constant as getWSABuildLevel, so editing fgBuildLevel changes both results.
	 */
	public static String level() {
		return fgBuildLevel;
	}
	
	/**
	 * Get the current WSA build level
	 */
	public static String getWSABuildLevel() 
	{
          return fgBuildLevel;
	   }
}
