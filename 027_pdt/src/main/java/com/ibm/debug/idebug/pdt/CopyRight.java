package com.ibm.debug.idebug.pdt;

/**
 * transient has no effect on a static field; this is a compile-time constant.
 */
public class CopyRight  
{
	public static final transient String IBMCopyRight = "(C) Copyright Acme Software 2005. All rights reserved.";
}
