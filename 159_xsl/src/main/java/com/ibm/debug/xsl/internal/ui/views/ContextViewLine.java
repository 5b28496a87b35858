package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;
import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * An element in the context view corresponding to a single node or value.
 * It can be one of the items in the context, or a descendant node such as, 
 * for example, a namespace or attribute node.
 */
public class ContextViewLine extends ContextViewBaseElement
{	
	private XDINode fNode; // the context node (null for simple values)
    private XDIItemValue fValue;	
	/**
	 * Label cached on first getNodeName and never reset.
	 */
	private String fEscapedName;
	
	/**
	 * For node-set nodes only.
	 */
	public ContextViewLine(int index, boolean isCurrentPosition, XDIItemValue contextItem, Object parent)
	{
		// fValue is kept so simple values can still show their type and text. fNode is set only
		// for node values.
		super(parent, 3);
		fIndex = index;
		fIsCurrentPosition = isCurrentPosition;
		fValue = contextItem;
		
		if (contextItem instanceof XDINodeValue) {
		    fNode = ((XDINodeValue)contextItem).getNode();
		}
	}
	
	/**
	 *  For non-node-set nodes only.
	 */
	public ContextViewLine(XDINode node, Object parent)
	{
		// Nested node: index -1 hides the position column, and the line is never current.
		super(parent, 3);
		fIndex = -1;
		fIsCurrentPosition = false;
		fNode = node;
	}
	
	/**
	 *  We use this constructor when we know the context item is an XDINode object, and therefore
	 *  don't have to extract the node from an item value.
	 */
	public ContextViewLine(int index, boolean isCurrentPosition, XDINode contextItem, Object parent)
	{
		super(parent, 3);
		fIndex = index;
		fIsCurrentPosition = isCurrentPosition;
		fNode = contextItem;
	}
	
	public String getNodeType() 
	{
		if (getEnclosingNode() != null) {
			return getEnclosingNode().getTypeName();
		} else if (fValue != null) {
			return fValue.getType();
		} else {
			return null;
		}
	}
	
	public String getNodeName()
	{
		if (fEscapedName != null) {
			return fEscapedName;
		}
		
		// When fNode is null the label comes from fValue, which must then be non-null.
		if (fNode != null) {
			// for character-data node types the value may contain reserved XML
			// characters, so the name is built from the escaped value
			int type = fNode.getType();
			if ( (type == XDINode.TEXT_NODE) || (type == XDINode.COMMENT_NODE) || (type == XDINode.PROCESSING_INSTRUCTION_NODE) ) {
				fEscapedName = XSLUtils.escapeSpecialChars(fNode.getValue());
			}
			// These types are shown as a name and value pair. For type 7 the escaped value from
			// above is used, for the others the raw value.
			if ( (type == XDINode.PROCESSING_INSTRUCTION_NODE) || (type == XDINode.ATTRIBUTE_NODE) || (type == XDINode.NAMESPACE_NODE)) {
				if (fEscapedName == null) {
				    fEscapedName = fNode.getValue();
				}
				fEscapedName = XSLMessages.bind(XSLMessages.XSLAttributeNameValue, new String[]{ fNode.getName(), fEscapedName });
			}
			// All other node types are labelled by name alone.
			if (fEscapedName == null) {			
			    fEscapedName = fNode.getName();
			}
		} else {
			// in this case this has been instantiated with a simple value
			fEscapedName = XSLUtils.escapeSpecialChars(fValue.getValueString());
		}
						
		return fEscapedName;
	}
	
	/**
	 * @return the line number on which the node associated with this ContextViewLine is.
	 * Returns -1 if no such node is associated.
	 */
	public int getLineNumber()
	{
		if (fNode != null) {
			return fNode.getStartLineNumber();
		}
		
		return -1;
	}
	
	/**
	 * Define object equality: two context view lines are considered to be equal if they have the
	 * same unique node id, or, without nodes, the same location, line, name and index. 
	 */
	public boolean equals(Object o)
	{
		if (o == null) {
			return false;
		}
		
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof ContextViewLine)) {
			return false;
		}
		
		ContextViewLine obj = (ContextViewLine)o;
		XDINode enclosingNode = getEnclosingNode();
		XDINode otherNode = obj.getEnclosingNode();
		
		boolean areEqual = false;
		
		if (enclosingNode != null && otherNode != null) {		    
		    //We now simply compare the unique ids; an id of -1 never matches.
		    long uniqueId = enclosingNode.getUniqueId();
            long uniqueId2 = otherNode.getUniqueId();
            areEqual = uniqueId == uniqueId2;
            
            if (uniqueId == -1 || uniqueId2 == -1) {
                areEqual = false;
            }
		}
		else {
			// Unless both lines have nodes, equality uses line number, unqualified location, label
			// and index. This also applies when only one side has a node.
			areEqual = 
				(obj.getLineNumber() == getLineNumber()) && 
				(getLocation(false).equals(obj.getLocation(false))) &&
				(obj.getNodeName().equals(getNodeName()) && (obj.fIndex == this.fIndex));
		}
		
		return areEqual;
	}

    public XDIDocument getDocument()
    {
		if (fNode != null) {
			return fNode.getDocument();
		}
		
		return null;    	
    }
	
	/**
	 * @return the filename and the line number of this context line
	 */
	public String getLocation(boolean showQualified)
	{
		String uriName = null;
        
        XDIDocument document = getDocument();
        if (document != null) {
           uriName = document.getURIName();
        }
		
		if (uriName == null) {
			// without a document URI, nodes report their location as unavailable
			if (fNode != null) {
				return XSLMessages.context_view_unavailable;
			} else {
				// Simple values have no document, so their location is empty text.
				return ""; //$NON-NLS-1$
			}
		}
		
		if (!showQualified) {
			// Unqualified form keeps only the last path segment, e.g. "/a/b/style.xsl" gives
			// "style.xsl".
			IPath path = new Path(uriName);
			uriName = path.lastSegment();	
		}
		
		// Line -1 gives the location without a line number.
		if (getLineNumber() == -1) {
			return XSLMessages.bind(XSLMessages.context_view_location_no_line_number, new String[]{uriName});
		} else	{
			String[] args = new String[] { uriName, Integer.toString(getLineNumber()) };	
			return XSLMessages.bind(XSLMessages.context_view_location, args);
		}
	}

	public XDINode[] getAttributes()
	{
		if (fNode != null) {
			return fNode.getAttributes();
		} else {
			return new XDINode[0];
		}
	}

	public boolean hasChildren()
	{
		if (fNode != null) {
			return fNode.hasChildren();
		} else {
			return false;
		}
	}
	
	public ContextViewBaseElement[] getChildren()
	{
		// Built once. Attributes and namespaces are listed only when the node reports children.
		if (hasChildren() && fChildren.length == 0) 
		{
	        XDINode[] attributes = fNode.getAttributes();
	        XDINode[] namespaceNodes = fNode.getNamespaceNodes();
	        
		    // attribute and namespace nodes are grouped under container elements
 		    ArrayList<ContextViewBaseElement> childList = new ArrayList<ContextViewBaseElement>();
			 
		    if ( (attributes != null) && (attributes.length > 0) ) {
                ContextViewContainerElement attributeParent = new ContextViewContainerElement(attributes, this, 1);
                childList.add(attributeParent);
			}

			if ((namespaceNodes != null) && (namespaceNodes.length > 0) ) {
                ContextViewContainerElement namespaceParent = new ContextViewContainerElement(namespaceNodes, this, 0);
                childList.add(namespaceParent);
			}
			
			final XDINode[] childNodes = fNode.getChildren();
			
			// The filter is read when the children are built. Cached children keep the setting
			// that was in effect then.
			boolean shouldFilter = XSLDebugPlugin.shouldFilterEmptyNodes();
			// create children
			if (childNodes != null) 
			{
				// optimization - increase the capacity of this ArrayList
				childList.ensureCapacity(childNodes.length);				
				for (int i=0; i < childNodes.length; i++) 
				{
				    // With filtering on, empty text nodes are skipped. With it off, every node is
				    // added.
				    if ( shouldFilter && !XSLUtils.isEmptyTextNode(childNodes[i]) ) 
				    {
		                childList.add(new ContextViewLine(childNodes[i], this));
				    } 
				    else if (!shouldFilter) 
				    {
				        // add all nodes
				        childList.add(new ContextViewLine(childNodes[i], this));
				    }			    
				}
			}
			
			// Order: attribute container, namespace container, then child nodes. Containers are
			// added only when non-empty.
			fChildren = childList.toArray(new ContextViewBaseElement[0]);
		}

		return fChildren;
	}

	public boolean isCurrentPosition() {
	    return fIsCurrentPosition;
	}
	
	public XDINode getEnclosingNode() {
	    return fNode;
	}
}
