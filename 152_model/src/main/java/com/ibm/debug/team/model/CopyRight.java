package com.ibm.debug.team.model;

public class CopyRight {
	/**
	 * Compile-time constant, so classes that use it copy the text in when they compile.
	 */
	public final static transient String IBMCopyRight = "(C) Copyright Example Corp. 2008. All rights reserved.";
}
