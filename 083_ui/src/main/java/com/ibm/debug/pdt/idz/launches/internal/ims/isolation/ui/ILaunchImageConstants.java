package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

/**
 * IMSIsolation Launch Configuration UI Image Constants
 * 
 *
 */
public interface ILaunchImageConstants {
    /**
     * LIBRARY ICON, a path relative to the plug-in like the icon paths below.
     */
    public static final String LIBRARY_ICON = "icons/library.gif"; //$NON-NLS-1$

    /** IMS PROGRAM ICON */
    public static final String IMS_ICON = "icons/ims_app.gif"; //$NON-NLS-1$

    /** PROFILE ICON */
    public static final String PROFILE_ICON = "icons/profile_obj.gif"; //$NON-NLS-1$
}
