package com.ibm.debug.internal.pdt.animatedstep;

public class CopyRight {

	/**
	 * Notice text kept as a public constant.
	 */
	public static final transient String IBMCopyRight = "(C) Copyright Example Corp. 2007, 2008. All rights reserved."; //$NON-NLS-1$

}
