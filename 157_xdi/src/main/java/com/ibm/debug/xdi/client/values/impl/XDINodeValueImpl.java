package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDINodeValue;

public class XDINodeValueImpl extends XDIValueImpl implements XDINodeValue {

	private XDINode m_node;
	
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

	/**
	 * Gets the node source of the value.
	 * @return node of the value.
	 */
	public XDINode getNode() 
	{
		return m_node;
	}

	public void setNode(XDINode node)
	{
		m_node = node;
	}
	
	public String getValueString()
	{
		// setNode must be called first, because m_node starts null.
		return m_node.getValue();
	}
	
}
