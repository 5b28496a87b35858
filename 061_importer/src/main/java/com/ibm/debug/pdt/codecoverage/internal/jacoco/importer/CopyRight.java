package com.ibm.debug.pdt.codecoverage.internal.jacoco.importer;

public final class CopyRight{
	public static final transient String IBMCopyRight = "© Copyright IBM Corp. 2022, 2024. All rights reserved."; //$NON-NLS-1$
}
