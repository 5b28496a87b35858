package com.ibm.pdtools.bjfd.ui.views;

public class CopyRight {

	public static final transient String IBMCopyRight = "\ufffd Copyright Acme Corp. 2016, 2017. All rights reserved."; //$NON-NLS-1$
}
