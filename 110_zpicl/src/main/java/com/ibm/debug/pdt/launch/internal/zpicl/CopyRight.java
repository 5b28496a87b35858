package com.ibm.debug.pdt.launch.internal.zpicl;

public final class CopyRight
{
	public final static transient String	IBMCopyRight = "© Copyright IBM Corp. 2016, 2025. All rights reserved."; //$NON-NLS-1$
}
