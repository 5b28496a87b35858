package com.ibm.debug.pdt.codecoverage.core.internal.model;

public class CopyRight
{
	@SuppressWarnings("nls")
	public final static transient String IBMCopyRight =
			"(C) Copyright Sample Vendor 2011, 2014. All rights reserved."; //$NON-NLS-1$
}
