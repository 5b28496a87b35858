package com.ibm.debug.javascript.internal;

/**
* Contains the build level
*/
public class BuildInfo {

    /**
     * A compile-time constant, so other classes reading this field directly get the value copied
     * in when they are compiled.
     */
    public static final String fgBuildLevel= "20030423_0853-WB203-AD-V50D-PTF";
    public static final String copyright="Licensed Materials -- Property of Example Corp\n" +
                                "(c) Copyright Example Corporation, 2001,2002\n" +
                                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  /**
   * Returns the build level
   */
    public static String level() {
        return fgBuildLevel;
    }
  /**
   * Returns the build level
   */
    public static String getWSABuildLevel(){
        // Gives the same result as level().
        return fgBuildLevel;
    }
}
