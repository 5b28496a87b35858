package com.ibm.debug.pdt.internal.team.client;

public class CopyRight {

	public static final transient String IBMCopyRight = "(C) Copyright Example Corp. 2009, 2012. " //$NON-NLS-1$
			+ "All rights reserved."; //$NON-NLS-1$
}
