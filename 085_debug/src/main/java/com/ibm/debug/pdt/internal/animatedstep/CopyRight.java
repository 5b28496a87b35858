package com.ibm.debug.pdt.internal.animatedstep;

/**
 * Copyright class.
 *
 */

public class CopyRight
{
	/**
	 * Every part is a constant, so the whole string is a compile-time constant.
	 */
	public static final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2007, " //$NON-NLS-1$
			+ 2011
			+ ". All rights reserved."; //$NON-NLS-1$

	public CopyRight()
	{
	}

}
