package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.values.XDIAggregateValue;
import com.ibm.debug.xdi.client.values.XDIItemValue;

/**
 * An XPath 1.0 node set: a value made of several items.
 */
public class XDIAggregateValueImpl extends XDIValueImpl implements XDIAggregateValue {
	private XDIItemValue[] m_items = new XDIItemValue[0];

	public XDIItemValue[] getItems()
	{
		return m_items;
	}

	public void setItems(XDIItemValue[] items)
	{
		m_items = items;
	}
}
