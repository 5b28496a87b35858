package com.ibm.etools.iseries.rse.util.clprompter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A node of the prompter's tree: a name, a node type, a parent and its children in order.
 */
class ClNode
{
	private String m_name;
	private int m_nodeType;
	private ClNode m_parent;
	private final Vector m_children = new Vector();

	void addChild(ClNode child)
	{
		child.m_parent = this;
		m_children.addElement(child);
	}

	Enumeration getChildren()
	{
		return m_children.elements();
	}

	int getChildCount()
	{
		return m_children.size();
	}

	ClNode getParent()
	{
		return m_parent;
	}

	String getName()
	{
		return m_name;
	}

	void setName(String name)
	{
		m_name = name;
	}

	int getNodeType()
	{
		return m_nodeType;
	}

	void setNodeType(int type)
	{
		m_nodeType = type;
	}
}
