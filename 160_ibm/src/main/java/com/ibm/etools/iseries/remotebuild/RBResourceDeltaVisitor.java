/*
 * Callback for RBResourceDelta.accept; returning false from visit skips that delta's children.
 */
package com.ibm.etools.iseries.remotebuild;

public abstract class RBResourceDeltaVisitor
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    public abstract boolean visit(RBResourceDelta resourceDelta);
}
