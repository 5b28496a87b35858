package com.ibm.debug.pdt.visual.internal.debug;

public class CopyRight {
	public static transient final String IBMCopyRight = "\251 Copyright IBM Corp. 2018. All rights reserved."; //$NON-NLS-1$
}
