package com.ibm.debug.breakpoints.stackpattern.internal;

/**
 * This class contains the copyright information string.
 *
 */
public final class CopyRight {
    /**
     * As a static final String initialized with a literal, this is a compile-time constant inlined
     * into classes that reference it.
     */
    public final static transient String IBMCopyRight = "\u00a9 Copyright IBM Corp. 2012, 2025. All rights reserved."; //$NON-NLS-1$
}
