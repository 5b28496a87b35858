package com.ibm.debug.egl.interpretive.internal.core;

/**
 * Class BuildInfo is used to report the build index tag of this class libraries.
 */
public class BuildInfo
{
	/**
	 * @return the build level
	 */
	public static String level() 
	{
    	// Both accessors return this same constant, so editing fgBuildLevel changes what each of
    	// them reports.
    	return fgBuildLevel;	
	}
	/**
	 * @return the build level
	 */
	public static String getWSABuildLevel() 
	{
    	// Same value as level(); kept as a second entry point.
    	return fgBuildLevel;	
	}
    public final static String copyright = "Licensed Materials -- Property of Example Corp.\n" + "(c) Copyright Example Corp., 2001,2004\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public final static String fgBuildLevel = "20041214_1555-WB300-RAD-V600IFix001-R1";
}
