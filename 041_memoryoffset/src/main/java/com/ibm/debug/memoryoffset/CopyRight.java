package com.ibm.debug.memoryoffset;

public class CopyRight {
	public static final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2006, 2007. All rights reserved."; //$NON-NLS-1$
}
