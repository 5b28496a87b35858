package com.ibm.debug.pdt.restart;

public class CopyRight {
	/**
	 * Static constant notice; transient has no effect on a static field.
	 */
	public final static transient String IBMCopyRight = "(C) Copyright Example Corp. 2008, 2010. All rights reserved.";
}
