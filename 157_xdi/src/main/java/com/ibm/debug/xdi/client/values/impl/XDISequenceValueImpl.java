package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;

import java.util.ArrayList;

/**
 * An XPath 2.0 sequence of items.
 */
public class XDISequenceValueImpl extends XDIValueImpl implements XDISequenceValue {

	/**
	 * The empty sequence, shared by all empty results. Nothing may be added to it.
	 */
	public static final XDISequenceValueImpl EMPTY_SEQUENCE = new XDISequenceValueImpl();

	private ArrayList<XDIItemValue> m_items = new ArrayList<XDIItemValue>();

	public void addItemValue(XDIItemValue item)
	{
		m_items.add(item);
	}

	public int size()
	{
		return m_items.size();
	}

	public XDIItemValue getItemAt(int index)
	{
		return m_items.get(index);
	}

	public XDIItemValue[] getItems()
	{
		return m_items.toArray(new XDIItemValue[m_items.size()]);
	}

	/**
	 * Returns the string forms of the items separated by ", " in parentheses, for example
	 * "(1, 'a')"; the empty sequence gives "()".
	 */
	public String getValueString()
	{
		StringBuffer sb = new StringBuffer("("); //$NON-NLS-1$
		for (int i = 0; i < m_items.size(); i++)
		{
			if (i > 0)
				sb.append(", "); //$NON-NLS-1$
			sb.append(m_items.get(i).getValueString());
		}
		sb.append(')');
		return sb.toString();
	}
}
