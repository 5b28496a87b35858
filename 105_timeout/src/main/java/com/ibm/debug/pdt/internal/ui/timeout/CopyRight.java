package com.ibm.debug.pdt.internal.ui.timeout;

public class CopyRight {
	/**
	 * The notice is fixed text, so the missing-externalization warning is suppressed.
	 */
	@SuppressWarnings("nls")
	public static final transient String IBMCopyRight =
		"(C) Copyright IBM Corp. 2011. All rights reserved.";
}
