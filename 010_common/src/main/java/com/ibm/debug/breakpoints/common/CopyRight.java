package com.ibm.debug.breakpoints.common;

public class CopyRight
{
	/**
	 * Kept as a string constant so the notice stays in the class file.
	 */
	public static final transient String IBMCopyRight = "© Copyright Example Corp. 2009, 2021. All rights reserved."; //$NON-NLS-1$
}
