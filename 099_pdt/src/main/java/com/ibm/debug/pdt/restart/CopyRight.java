package com.ibm.debug.pdt.restart;

public class CopyRight {

	/**
	 * Constant expression, so callers inline it; recompile them after edits.
	 */
	public static final transient String IBMCopyRight = "(C) Copyright Sample Vendor 2008, "
			+ "2022. All rights reserved.";

}
