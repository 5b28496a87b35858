/*
 * Holds a result tree fragment as a root node and a separate value string, both null until set;
 * extractValue moves the root node's text into the value string.
 */
package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIResultTreeFragmentValue;

public class XDIResultTreeFragmentValueImpl extends XDIValueImpl implements XDIResultTreeFragmentValue {
	
	/**
	 * Left null by extractValue when the fragment lacks exactly one top-level node or that node's
	 * id is -1.
	 */
	private XDINode m_rootNode = null;
	private String m_valueString = null;
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";
	
	/**
	 * Gets the root node of the value.
	 * @return root node.
	 */
	public XDINode getRootNode()
	{
		return m_rootNode;
	}
	
	public String getValueString()
	{
		return m_valueString;
	}
	
	public void setRootNode(XDINode node)
	{
		m_rootNode = node;
	}

	public void setValueString(String string)
	{
		m_valueString = string;
	}
}
