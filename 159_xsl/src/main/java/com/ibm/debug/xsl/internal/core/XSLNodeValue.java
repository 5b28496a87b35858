package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDINode;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

/**
 * Value of a node of a source or result document. Its children are a container variable for
 * the node's attributes (type 1), one for its namespace nodes (type 0), and a variable for
 * each child node.
 */
public class XSLNodeValue extends XSLValue
{
	private XDINode fNode;
	private IVariable[] fVariables = null;
	private XSLContainerVariable fAttributesVariable;
	private XSLContainerVariable fNamespacesVariable;

	public XSLNodeValue(XSLDebugTarget debugTarget, XSLAbstractVariable variable, XDINode node)
	{
		super(debugTarget, variable);
		initialize(node);
	}

	/**
	 * Points this value at the given node; the children are rebuilt on the next request.
	 */
	public void initialize(XDINode node)
	{
		setupHashing();
		fVariables = null;
		fNode = node;
	}

	public XDINode getNode()
	{
		return fNode;
	}

	public long getNodeId()
	{
		return fNode.getUniqueId();
	}

	public int getNodeType()
	{
		return fNode.getType();
	}

	public String getNodeName()
	{
		return fNode.getName();
	}

	public XDIDocument getDocument()
	{
		return fNode.getDocument();
	}

	/**
	 * Returns the URI of the document holding the node, or null.
	 */
	public String getURIName()
	{
		XDIDocument document = fNode.getDocument();
		if (document != null)
		{
			return document.getURIName();
		}
		return null;
	}

	/**
	 * Returns the line the node starts on, or -1 if it is not known.
	 */
	public int getLineNumber()
	{
		return fNode.getStartLineNumber();
	}

	public String getValueString() throws DebugException
	{
		return fNode.getValue();
	}

	public String getReferenceTypeName() throws DebugException
	{
		return fNode.getTypeName();
	}

	public boolean hasVariables() throws DebugException
	{
		XDINode[] attributes = fNode.getAttributes();
		XDINode[] namespaces = fNode.getNamespaceNodes();
		return fNode.hasChildren() || (attributes != null && attributes.length > 0)
			|| (namespaces != null && namespaces.length > 0);
	}

	public IVariable[] getVariables() throws DebugException
	{
		if (fVariables == null)
		{
			ArrayList variables = new ArrayList();
			XDINode[] attributes = fNode.getAttributes();
			if (attributes != null && attributes.length > 0)
			{
				if (fAttributesVariable != null)
				{
					fAttributesVariable.initialize(fNode);
				}
				else
				{
					fAttributesVariable = new XSLContainerVariable(getXSLDebugTarget(), getParentVariable(), 1, fNode);
				}
				variables.add(fAttributesVariable);
			}
			XDINode[] namespaces = fNode.getNamespaceNodes();
			if (namespaces != null && namespaces.length > 0)
			{
				if (fNamespacesVariable != null)
				{
					fNamespacesVariable.initialize(fNode);
				}
				else
				{
					fNamespacesVariable = new XSLContainerVariable(getXSLDebugTarget(), getParentVariable(), 0, fNode);
				}
				variables.add(fNamespacesVariable);
			}
			XDINode[] children = fNode.getChildren();
			if (children != null)
			{
				for (int i = 0; i < children.length; i++)
				{
					variables.add(createChildNodeVariable(children[i]));
				}
			}
			fVariables = (IVariable[])variables.toArray(new IVariable[variables.size()]);
		}
		return fVariables;
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLNodeValue.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}
}
