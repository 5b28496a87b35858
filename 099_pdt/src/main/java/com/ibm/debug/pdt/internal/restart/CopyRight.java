package com.ibm.debug.pdt.internal.restart;

/**
 * The copyright info for IBM
 *
 */
public final class CopyRight {
	
	/**
	 * Copyright info. 
	 */
	@SuppressWarnings("nls")
	public static final transient String IBMCopyRight = "\u00a9 Copyright IBM Corp. 2008, 2024. All rights reserved.";
}
