/*
 * Keeps a fixed build level and a licence notice as constants; the two static methods return the
 * same build level.
 */
package com.ibm.debug.wsa.internal.breakpoints;

public class BuildInfo {
    static public String level() {
        return fgBuildLevel;
    }
    /**
     * Delegates to level(), so both methods always agree.
     */
    static public String getWSABuildLevel()  {
    	return level();
    }
    final static public String fgBuildLevel ="20030423_0853-WB203-AD-V50D-PTF";

    final static public String copyright ="Licensed Materials -- Property of Example Corp.\n"
      + "(c) Copyright Example Corporation, 2001,2002\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Example Corp.";

}
