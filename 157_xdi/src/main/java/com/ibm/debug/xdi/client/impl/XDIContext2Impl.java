package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.XDIContext2;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;

import java.util.ArrayList;

import javax.xml.namespace.QName;

/*********************************************************************************************
 * 
 * Internal implementation of the XDIContext2 interface.
 * 
 ********************************************************************************************/
public class XDIContext2Impl implements XDIContext2
{

    private XDIItemValue[] fContextList;
    /**
     * One-based position within fContextList. -1 means no position has been set.
     */
    private int fContextPosition = -1;
    private QName fMode;  
    private boolean fTemporaryOutputState;
    private ArrayList<String> fCapturedSubstrings = null;
    
    public XDIItemValue getContextItem()
    {
    	XDIItemValue item = null;
        if (fContextList != null)
        {
        	// Position 1 maps to element 0. Zero, negative or too-large positions yield null.
        	if (fContextPosition > 0 && fContextPosition <= fContextList.length)
        	{
            	item = fContextList[fContextPosition-1];
        	}
        }
    	return item;
    }

    public XDIItemValue[] getContextList()
    {
        return fContextList;
    }
    
    public int getContextPosition()
    {
    	return fContextPosition;
    }

    /**
     * The filter flag has no effect here.
     */
    public int getCurrentPosition(boolean filter)
    {
        return this.getContextPosition();
    }

    public void setContextPosition(int contextPosition)
    {
        fContextPosition = contextPosition;
    }

    public void setContextList(XDIItemValue[] contextList)
    {
        fContextList = contextList;
    }

    /**
     * Always empty. This context holds its items in fContextList instead.
     */
    public XDINode[] getNodeSet(boolean filter)
    {
		return new XDINode[0];
    }

	/** 
	 * The mode for this context
	 * @return QName
	 */
	public QName getMode() 
	{
		return fMode;
	}

	/** 
	 * Setter for the mode
	 * @param mode the context's mode
	 */
	public void setMode(QName mode) 
	{
    	fMode = mode;
	}

	/** 
	 * The temporary output state for this context
	 * @return boolean
	 */
	public boolean getTemporaryOutputState() 
	{
		return fTemporaryOutputState;
	}

	/** 
	 * Setter for the current's temporary output state
	 * @param b the context's temporary output state
	 */
	public void setTemporaryOutputState(boolean b) 
	{
    	fTemporaryOutputState = b;
	}

	/**
	 * Returns an array of the captured substrings,
	 * one for each group, or an empty array if none
	 * were captured
	 */
	public String[] getCapturedSubstrings()
	{
		String [] matchedSubstrings = new String[0];
		if (fCapturedSubstrings != null)
		{
			int groups = fCapturedSubstrings.size();
			// toArray copies into a new array, so callers cannot alter the stored list.
			matchedSubstrings = fCapturedSubstrings.toArray(new String[groups]);
		}
		return matchedSubstrings;
	}
	
	/**
	 * Adds the next captured substring to the end of the list.
	 * Position and order are important so we just add to the list
	 * with each captured string for the nth group.
	 */
	public void addCapturedSubstring(String substr)
	{
		// Created on first use, so a context with no captures returns the empty array above.
		if (fCapturedSubstrings == null)
			fCapturedSubstrings = new ArrayList<String>();
		fCapturedSubstrings.add(substr);
	}
	
    /**
     * Only the context lists are compared. Position, mode, output state and captured substrings
     * are ignored. Two contexts whose lists are null or empty are equal only if they are the same
     * object.
     */
    public boolean equals(Object o) {
    	if (o == this) return true;
    	if (o == null || !(o instanceof XDIContext2Impl)) return false;
    	
    	XDIContext2Impl obj = (XDIContext2Impl)o;
    	boolean areEqual = false;

    	if ((notNullOrEmpty(this.fContextList) && notNullOrEmpty(obj.fContextList)) &&
    	    sameLength(this.fContextList, obj.fContextList)) {
    		for (int i = 0; i < this.fContextList.length; i++) {
    			XDIItemValue item = this.fContextList[i];
    			XDIItemValue otherItem = obj.fContextList[i];
    			// Items must match pairwise by string value and XPath 2.0 type id. Node items must
    			// also share a unique id.
    			if (!item.getValueString().equals(otherItem.getValueString())
    					|| item.getXPath20TypeId() != otherItem.getXPath20TypeId()) {
    				return false;
    			} else if (item instanceof XDINodeValue
    					&& otherItem instanceof XDINodeValue) {
    				// the values are equals BUT if they are both XDINodes,
    				// then check if the nodes are the same (as the string value
    				// does not give us enough information).
    				long itemId = ((XDINodeValue)item).getNode().getUniqueId();
    				long otherItemId = ((XDINodeValue)otherItem).getNode().getUniqueId();
    				// An id of -1 never matches, not even another -1.
    				if (itemId == -1 || otherItemId == -1 || itemId != otherItemId) {
    					return false;
    				}
    			}
    		}
    		areEqual = true;
    	}
    	return areEqual;
    }
    
    private boolean notNullOrEmpty(XDIItemValue[] set) {
    	if (set == null || set.length <= 0) {
    		return false;
    	}
    	return true;
    }
    
    private boolean sameLength(XDIItemValue[] set, XDIItemValue[] set2) {
    	if (set.length != set2.length) {
    		return false;
    	}
    	return true;
    }
}
