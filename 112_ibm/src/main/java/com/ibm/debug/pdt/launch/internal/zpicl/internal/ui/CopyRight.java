package com.ibm.debug.pdt.launch.internal.zpicl.internal.ui;

/**
 * This class provides the Copyright statement for this module
 */
public final class CopyRight
{
	/**
	 * Statement.
	 */
	public static final transient String IBMCopyRight = "© Copyright Example Corp. 2013, 2024. All rights reserved."; //$NON-NLS-1$
}
