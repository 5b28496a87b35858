package com.ibm.debug.pdt.team.common;

public class CopyRight 
{
	public static final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2009, 2010. All rights reserved.";
}
