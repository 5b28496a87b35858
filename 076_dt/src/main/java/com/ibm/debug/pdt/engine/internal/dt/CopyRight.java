package com.ibm.debug.pdt.engine.internal.dt;

public class CopyRight {
	public final static transient String IBMCopyRight = "(C) Copyright IBM Corp. 2015. All rights reserved.";
}
