package com.ibm.debug.pdt.codecoverage.ui;

public class CopyRight {
	/**
	 * A static final constant; references to it are inlined at compile time.
	 */
	public static final transient String IBMCopyRight = "\ufffd Copyright Sample Holdings 2011, 2012. All rights reserved.";
}
