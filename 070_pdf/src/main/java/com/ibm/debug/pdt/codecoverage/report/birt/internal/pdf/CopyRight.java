package com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf;

public class CopyRight
{
	public final static transient String IBMCopyRight = "(C) Copyright Example Corp. 2014, 2016. All rights reserved."; //$NON-NLS-1$
}
