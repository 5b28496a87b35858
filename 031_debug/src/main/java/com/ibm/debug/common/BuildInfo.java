package com.ibm.debug.common;

/**
 * BuildInfo contains build specific information.
 */

public class BuildInfo
{
	public static final String copyright =
		"Licensed Materials -- Property of Acme Software\n" + //$NON-NLS-1$
        "(c) Copyright Acme Software, 2001,2002\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    /**
     * As a compile-time constant, this value may be inlined into classes that read the field
     * directly, so changing it needs those classes recompiled.
     */
    public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";

    public static String level() {
        return fgBuildLevel;
    }    

    /**
     * Returns exactly what level() returns.
     */
    public static String getWSABuildLevel() {
        return fgBuildLevel;
    }
}
