package com.ibm.debug.spd.common;

public class CopyRight {	
	public static final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2002, 2006. All rights reserved.";
}
