package com.ibm.debug.pdt.codecoverage.internal.core.results;

@SuppressWarnings("unused")
public final class CopyRight2 {
	public static final transient String IBMCopyRight = "© Copyright IBM Corp. 2015, 2024. All rights reserved."; //$NON-NLS-1$
}
