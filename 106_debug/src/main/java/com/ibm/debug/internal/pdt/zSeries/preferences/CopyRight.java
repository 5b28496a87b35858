package com.ibm.debug.internal.pdt.zSeries.preferences;

// DESCRIPTION:
// Holds the copyright string.
//
public class CopyRight {
	/**
	 * Compile-time constant, so classes using it copy this text in.
	 */
	public final static transient String IBMCopyRight = "(C) Copyright IBM Corp. 2007. All rights reserved."; //$NON-NLS-1$
}
