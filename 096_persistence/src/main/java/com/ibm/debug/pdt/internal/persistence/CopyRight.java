package com.ibm.debug.pdt.internal.persistence;

/**
 * Has only a static constant, so there is no instance state.
 */
public class CopyRight
{
	/** IBM copyright. */
	 public static final transient String IBMCopyRight="\ufffd Copyright IBM Corp. 2011. All rights reserved."; //$NON-NLS-1$
}
