package com.ibm.etools.iseries.remotebuild;

/**
 * This is the base class for all objects that can be used
 * to represent the formatted value of a CL command.
 */

public abstract class CLValue
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Return a formatted string representing the object's contents.
     */

    public abstract String toString();

    /**
     * Default for values without children; a subclass holding other values must override this for
     * CLParameter.contains to find them.
     */
    protected boolean contains(CLValue missing)
    {
        return false;
    }
}
