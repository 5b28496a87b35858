package com.ibm.debug.team.client.ui.wsa.internal;

/**
 * Generic copy right class
 *
 */
public class CopyRight {


	public static final transient String IBMCopyRight =
		"(C) Copyright Example Corp. 2008. All rights reserved.";

}
