/*
 * Holds a transform context as a node set plus a current position, both set from outside. Equality
 * is decided only by the node sets, compared by index on each node's unique id; the position plays
 * no part.
 */
package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.XDIContext;
import com.ibm.debug.xdi.client.XDINode;

/*********************************************************************************************
 * 
 * Internal implementation of the XDIContext interface.
 * 
 ********************************************************************************************/
public class XDIContextImpl implements XDIContext
{
    private XDINodeImpl[] m_nodeSet;
    private int           m_currentPosition;   
    
    public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

    /**
     * @see com.ibm.debug.xdi.client.XDIContext#getNodeSet(boolean)
     */
    public XDINode[] getNodeSet(boolean filter)
    {
        return m_nodeSet;
    }

    public void setNodeSet(XDINodeImpl[] nodeSet)
    {
        m_nodeSet = nodeSet;
    }

    /**
     * @see com.ibm.debug.xdi.client.XDIContext#getCurrentPosition(boolean)
     */
    public int getCurrentPosition(boolean filter)
    {
        return m_currentPosition;
    }

    public void setCurrentPosition(int currentPosition)
    {
        m_currentPosition = currentPosition;
    }
    
    public boolean equals(Object o) {
    	if (o == this) return true;
    	if (o == null || !(o instanceof XDIContextImpl)) return false;
    	
    	XDIContextImpl obj = (XDIContextImpl)o;
    	boolean areEqual = false;
    	
    	// compare the node sets, set placement will be consistent, therefore the index
    	// of XDINodes can be relied upon when iterating and comparing unique Ids.
    	if ((notNullOrEmpty(m_nodeSet) && notNullOrEmpty(obj.m_nodeSet)) &&
    			this.sameLength(this.m_nodeSet, obj.m_nodeSet)) {
    		// Both arrays have the same length here, so index i is valid in each.
    		for (int i = 0; i < this.m_nodeSet.length; i++) {
    			long nodeUniqueId = m_nodeSet[i].getUniqueId();
    			long otherNodeId = obj.m_nodeSet[i].getUniqueId();
    			// An id of -1 counts as unknown and never matches, so a context holding such a
    			// node equals only itself.
    			if (nodeUniqueId == -1 || otherNodeId == -1 || 
    					nodeUniqueId != otherNodeId) return false;
    		}
    		// Reached only when both sets are non-empty and every id pair matches. Two null or
    		// empty sets are unequal unless both sides are the same instance.
    		areEqual = true;
    	}
    	return areEqual;
    }

    private boolean notNullOrEmpty(XDINodeImpl[] set) {
    	if (set == null || set.length <= 0) {
    		return false;
    	}
    	return true;
    }
    
    private boolean sameLength(XDINodeImpl[] set, XDINodeImpl[] set2) {
    	if (set.length != set2.length) {
    		return false;
    	}
    	return true;
    }
}
