package com.ibm.debug.pdt.internal.editors.rdp.commands;

public class CopyRight {

	static public final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2009, 2022. All rights reserved."; //$NON-NLS-1$
}
