/*
 * Represents one group from a grouping result as an expandable row. Its children are the group's
 * items, built once as ContextViewLine entries. The label combines the one-based position with the
 * grouping key, when there is one. Equality relies on the group id plus that label.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xdi.client.values.XDIGroupValue;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;
import com.ibm.debug.xdi.client.values.XDISimpleValue;
import com.ibm.debug.xsl.internal.core.XSLMessages;

/**
 * Represents a grouping in the node set. Grouped items are returned by the
 * for-each-grouping instruction.
 */
public class ContextViewGroup extends ContextViewBaseElement
{
	private XDIGroupValue fGroupItem;
	
	public ContextViewGroup(boolean isCurrent, XDIGroupValue node, Object parent, int index)
	{
		// Element type 2 marks a group; the label provider uses it to pick the grouping icon.
		super(parent, 2);
		fGroupItem = node;
		fIndex = index;
		fIsCurrentPosition = isCurrent;
	}
	
	public String getNodeName()
	{
		XDISimpleValue groupingKey = fGroupItem.getGroupingKey();		
		String name = XSLMessages.bind(XSLMessages.context_view_group_label, getPosition());
		
		if(groupingKey != null)
		{			
			// A key whose XPath 2.0 type id is 20 is labelled with position and value only; any
			// other key type also shows its type name.
			if(groupingKey.getXPath20TypeId() == 20)
			{
				name = XSLMessages.bind(XSLMessages.context_view_group_label_with_key, 
						new String[] { getPosition(), groupingKey.getValueString()});
			}
			else
			{
				String[] bindings = {getPosition(), groupingKey.getType(), groupingKey.getValueString()};
				name = XSLMessages.bind(XSLMessages.context_view_group_label_with_key_and_type, bindings);
			}
		}
		
		return name;
	}
	
	public ContextViewBaseElement getFirstItemInGroup()
	{
		// Returns null until getChildren has filled the array.
		if(fChildren.length > 0) {
			return fChildren[0];
		}
		return null;
	}

	public boolean hasChildren()
	{
		return true;
	}
	
	public ContextViewBaseElement[] getChildren()
	{	
		// A group with no items leaves the array empty, so the build is attempted again on each
		// call.
		if (fChildren.length == 0) {
			XDISequenceValue children = fGroupItem.getChildren();			
			fChildren = new ContextViewLine[children.size()];
			
			XDIItemValue[] items = children.getItems();
			for (int i = 0; i < items.length ; i++){				
				// Items inside a group are never marked current and are indexed from 0 within the
				// group; their parent is the group, so no position column is shown for them.
				fChildren[i] = new ContextViewLine(i, false, items[i], this);
			}
		}
		
		return fChildren;
	}

	/**
	 * Define object equality: two group nodes are considred to be equal if they have the
	 * same group id and if they have the same node name.
	 */
	public boolean equals(Object o)
	{
		if (o == null) {
		   return false;
		}
	
		if (!(o instanceof ContextViewGroup)) {
			return false;
		}
		
		if (o==this) {
			return true;
		}
		
		ContextViewGroup obj = (ContextViewGroup)o;
		// Both elements need a non-null group item, and their ids must match before the labels are
		// compared.
		boolean areEqual = fGroupItem != null && obj.fGroupItem != null && fGroupItem.getGroupId() == obj.fGroupItem.getGroupId();
		areEqual &= obj.getNodeName().equals(getNodeName());
		
		return areEqual;
	}
	
	protected void setIsCurrentPosition(boolean curr)
	{ 		
		fIsCurrentPosition = curr;
	}
}
