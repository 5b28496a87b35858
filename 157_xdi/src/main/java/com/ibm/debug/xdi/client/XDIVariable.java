package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.client.values.XDIValue;

/**
 * This represents a variable in the debugger interface API.
 * XDIVariable items are created by XDIStackFrame objects.
 */
public interface XDIVariable
{
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

	public String getName();
	public String getType();
	public XDIValue getValue() ;
	public boolean hasValueChanged();
	/**
	 * Variable ids are int, like stack frame ids, while XDINode uses long.
	 */
	public int getUniqueId();
}
