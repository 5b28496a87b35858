/*
 * Exposes one fixed build-level string. level and getWSABuildLevel both return the same constant,
 * so callers get identical results from either.
 */
package com.ibm.debug.pdt.breakpoints;

public class BuildInfo {

    /**
     * Legal notice text that nothing in this class reads.
     */
    public static final String copyright = "Licensed Materials -- Property of IBM\n" + //$NON-NLS-1$
            "(c) Copyright International Business Machines Corporation, 2001,2003\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$;

    /**
     * Value of the current build level.
     */
    public static final String fgBuildLevel = "20040221_1249-WB2111-AD-V511D-ifix002"; //$NON-NLS-1$

	public static String level()
	{
		return fgBuildLevel;
	}
	
	public static String getWSABuildLevel()
	{
	    return fgBuildLevel;
	}    
}
