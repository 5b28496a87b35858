package com.ibm.debug.wsa.internal.ui.actions;

/**
 * Provides methods to get the WSA plugin's build level.
 */

public class BuildInfo 
{

    public static final String copyright = 
        "Licensed Materials -- Property of IBM\n" +
        "(c) Copyright International Business Machines Corporation, 2001,2002\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Both level() and getWSABuildLevel() return this constant, so changing it changes what either
     * accessor reports.
     */
    public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";
  
    /*------------------------------------------------------------------------
    Returns the WSA build level.
    Use this for inserting the build level in an error log for tracing the build.
     
    @return Build level as a string.
    --------------------------------------------------------------------------------*/ 	
    public static String level(){
	  return fgBuildLevel;
    } // end-of level()
    
    /**
     * Returns the same value as level().
     */
    public static String getWSABuildLevel(){
      return fgBuildLevel;
    }
    
}  // end-of class
