package com.ibm.debug.service;

public class CopyRight
{
	/**
	 * get IBM copy right
	 */
	public static final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2006, 2007. All rights reserved."; //$NON-NLS-1$
}
