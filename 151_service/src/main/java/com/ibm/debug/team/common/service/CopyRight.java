package com.ibm.debug.team.common.service;

public class CopyRight
{
	/**
	 * Compile-time constant, so referencing classes copy its value at compile time.
	 */
	public final static transient String IBMCopyRight = "(C) Copyright Example Corp. 2008. All rights reserved."; //$NON-NLS-1$
}
