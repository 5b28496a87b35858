package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse;

/**
 * Holds the IBM Copyright value.
 */
public final class CopyRight {

	/** Defines any IBM copyright text that applies to this class. */
	public static final transient String IBMCopyRight = "© Copyright IBM Corp. 2021, 2024. All rights reserved."; //$NON-NLS-1$

}
