package com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf;

public class CopyRight
{
	/**
	 * Both literals join at compile time into one constant.
	 */
	public static final transient String IBMCopyRight = "(C) " +
			"Copyright Sample Vendor Inc. 2014, 2017. All rights reserved."; //$NON-NLS-1$ //$NON-NLS-2$
}
