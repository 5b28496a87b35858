/*
 * Abstract callback that subclasses implement to handle one RBResource per visit call, returning a
 * boolean.
 */
package com.ibm.etools.iseries.remotebuild;

public abstract class RBResourceVisitor
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    public abstract boolean visit(RBResource resource);
}
