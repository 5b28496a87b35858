/*
 * Holds one public static string constant with the notice text, referenced elsewhere by name.
 */
package com.ibm.debug.pdt.codecoverage.core;

/**
 * Contain CopyRight notice
 *
 */
public class CopyRight {
	public static final transient String IBMCopyRight =
			"\ufffd Copyright IBM Corp. 2011, 2012. All rights reserved."; //$NON-NLS-1$
		
}
