package com.ibm.debug.pdt.internal.core.util;

/**
 * Product IDs and names for Z-based license requests
 */
public interface IZProductIDs
{
    /**
     * Application Delivery Foundation for z/OS, 5755-AB1
     */
    public static final String ADFZ          = "5755-AB1"; //$NON-NLS-1$

    /**
     * Rational Developer for IBM System z, 5755-AB5
     */
    public static final String IDZ_EE        = "5755-AB5"; //$NON-NLS-1$

    /**
     * Rational Developer for IBM System z, 5724-T07
     */
    public static final String IDZ           = "5724-T07"; //$NON-NLS-1$

    /**
     * Rational Developer for z/OS and Enterprise Edition - Debug for IBM System z, 
     * 5755-AB6
     */
    public static final String DEBUG_ZOS     = "5755-AB6"; //$NON-NLS-1$

    /**
     * Unlike the other IDs, this one has no matching _NAME constant.
     */
    @Deprecated
    public static final String WAZI_CODE     = "5900-A8N"; //$NON-NLS-1$

    /**
     * IBM Test Accelerator for System z, 5900-BBG
     */
    public static final String TAZ           = "5900-BBG"; //$NON-NLS-1$

    /**
     * Rational Developer for z Systems Select, 5900-BVB
     */
    public static final String IDZ_SELECT    = "5900-BVB"; //$NON-NLS-1$


    /**
     * Short display names. Each pairs with the ID constant of the same prefix, so ADFZ_NAME goes
     * with ADFZ, and so on through IDZ_SELECT_NAME with IDZ_SELECT.
     */
    public static final String ADFZ_NAME        = "IBM APP DLIV FND"; //$NON-NLS-1$
    public static final String IDZ_EE_NAME      = "IBM IDz EE"; //$NON-NLS-1$
    public static final String IDZ_NAME         = "IBM IDz"; //$NON-NLS-1$
    public static final String DEBUG_ZOS_NAME   = "IBM Debug for z"; //$NON-NLS-1$
    public static final String TAZ_NAME         = "Test Accel for z"; //$NON-NLS-1$
    public static final String IDZ_SELECT_NAME  = "IBM IDz Select";   //$NON-NLS-1$
}
