package com.ibm.debug.idebug.f1doc.cpp;

public class CopyRight {
	
	public static transient final String  IBMCopyRight= "(C) Copyright IBM Corporation 2005, 2007. All rights reserved."; //$NON-NLS-1$
}
