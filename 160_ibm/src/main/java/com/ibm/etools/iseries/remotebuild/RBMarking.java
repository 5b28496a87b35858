package com.ibm.etools.iseries.remotebuild;

/**
 * The operations intended for, or actually done to, one resource during a push.
 * Each flag names one kind of operation on the target system.
 */
public class RBMarking
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

    /** The resource was found on (or made on) the target. */
    public boolean pushVerify = false;
    /** The resource is created on the target. */
    public boolean pushCreate = false;
    /** The contents are written to the target. */
    public boolean pushContents = false;
    /** The properties (description, CCSID ...) are written to the target. */
    public boolean pushProperties = false;
    /** The source type of a member is written to the target. */
    public boolean pushSourceType = false;
    /** The resource is deleted on the target. */
    public boolean pushDelete = false;

    /**
     * Adds the operations of another marking to this one.
     */
    public void add(RBMarking other)
    {
        if (other == null)
            return;
        pushVerify |= other.pushVerify;
        pushCreate |= other.pushCreate;
        pushContents |= other.pushContents;
        pushProperties |= other.pushProperties;
        pushSourceType |= other.pushSourceType;
        pushDelete |= other.pushDelete;
    }

    /**
     * @return a new marking with the same operations
     */
    public RBMarking copy()
    {
        RBMarking result = new RBMarking();
        result.add(this);
        return result;
    }
}
