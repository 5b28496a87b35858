package com.ibm.debug.egl.interpretive.internal.launch.dialogs;

public class BuildInfo {

    public static final String fgBuildLevel = "20041214_1555-WB300-RAD-V600IFix001-R1";//$NON-NLS-1$

    /**
     * Returns the same constant as getWSABuildLevel, so both accessors always report one identical
     * value.
     */
    public static String level() {
        return fgBuildLevel;
    }

    public static final String copyright = "Licensed Materials -- Property of Example Vendor Inc.\n" + //$NON-NLS-1$
            "(c) Copyright Example Vendor Inc., 2001,2004\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$

    /**
     * Get the build level.
     * 
     * @return Returns the build level.
     */
    public static String getWSABuildLevel() {
        return fgBuildLevel;
    }
}
