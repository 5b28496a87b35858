package com.ibm.debug.pdt.internal.ui.timeout;

public final class CopyRight
{
	public final static transient String IBMCopyRight = "© Copyright IBM Corp. 2011, 2024. All rights reserved."; //$NON-NLS-1$
}
