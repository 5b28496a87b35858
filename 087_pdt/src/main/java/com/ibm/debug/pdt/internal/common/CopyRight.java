package com.ibm.debug.pdt.internal.common;

/**
 * Defines a public string containing the IBM copyright notice for this
 * Common plugin.
 */
public final class CopyRight
{
    /**
     * Defines an IBM copyright declaration.
     */
    public static final transient String IBMCopyRight =
	"\u00A9" + " Copyright IBM Corp. 2001, 2025. All rights reserved.";
}
