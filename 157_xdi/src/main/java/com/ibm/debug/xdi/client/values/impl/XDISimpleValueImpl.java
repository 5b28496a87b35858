/*
 * Stores a simple value's display text, which stays null until set.
 */
package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.values.XDISimpleValue;

public class XDISimpleValueImpl extends XDIValueImpl implements XDISimpleValue {
	
	private String m_valueString = null;
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

	public String getValueString()
	{
		return m_valueString;
	}
	
	/**
	 * Protected, so only this package's factories and subclasses such as the year-month duration
	 * parser set the text.
	 */
	protected void setValueString(String value)
	{
		m_valueString = value;
	}
	
}
