package com.ibm.debug.memorymap.zseries.samples;

public class CopyRight {
	/**
	 * Static final, so readable without creating an instance.
	 */
	public static final transient String IBMCopyRight = "(C) Copyright Northwind Labs 2006. All rights reserved."; //CopyRightYear
	
	
}
