package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xsl.internal.core.XSLMessages;

/**
 * Represents the container elements of the context view. These can be the top-level variable name (the root
 * node) or a container of nodes, such as namespaces or attributes.
 */
public class ContextViewContainerElement extends ContextViewBaseElement
{
	private final XDINode[] fChildNodes; // the node's children
	
	public ContextViewContainerElement(XDINode[] childNodes, Object parent, int itemType)
	{
		super(parent, itemType);
		fChildNodes = childNodes;
	}

	public String getNodeName()
	{
		// ContextViewLine passes 0 for namespace containers and 1 for attribute containers. Any
		// type other than 0 gets the second label.
		if (getContextElementType() == 0) { 
			return XSLMessages.XSLContainerVariable_0;
		} else { 
			return XSLMessages.XSLContainerVariable_1;
		}
	}

	public boolean hasChildren() 
	{
		return true;
	}

	public Object[] getChildren()
	{
		// Lines are built once from fChildNodes, which must not be null. An empty fChildNodes
		// leaves length 0, so the empty array is rebuilt on each call.
		if (fChildren.length == 0) {
			fChildren = new ContextViewLine[fChildNodes.length];
			for (int i=0; i < fChildren.length; i++) {
				XDINode attr = fChildNodes[i];
				fChildren[i] = new ContextViewLine(attr, this);
			}
		}
		
		return fChildren;
	}
	
	/**
	 * Define object equality: two root nodes are considred to be equal if they have the
	 * same parent node and if they have the same node name.
	 */
	public boolean equals(Object o)
	{
		if (o == null) {
		   return false;
		}
	
		if (!(o instanceof ContextViewContainerElement)) {
			return false;
		}
		
		if (o==this) {
			return true;
		}
		
		ContextViewContainerElement obj = (ContextViewContainerElement)o;
		// fParent must not be null. Containers under equal parents with the same label are equal
		// even if their nodes differ.
		boolean areEqual = fParent.equals(obj.fParent) && obj.getNodeName().equals(getNodeName());
		
		return areEqual;
	}	
}
