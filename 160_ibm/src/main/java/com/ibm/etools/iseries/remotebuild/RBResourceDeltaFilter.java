/*
 * Default filter for RBResourceDelta.apply that accepts every delta; subclasses override accept to
 * narrow the selection.
 */
package com.ibm.etools.iseries.remotebuild;

public abstract class RBResourceDeltaFilter
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    public boolean accept(RBResourceDelta resourceDelta)
    {
        return true;
    }
}
