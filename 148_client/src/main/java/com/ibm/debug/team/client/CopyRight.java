package com.ibm.debug.team.client;

public class CopyRight 
{
	public static final transient String IBMCopyRight = "(C) Copyright Example Corp. 2008. All rights reserved.";
}
