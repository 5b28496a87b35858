package com.ibm.debug.xdi.client.values;

import com.ibm.debug.xdi.client.XDINode;

/**
 * A value whose source is a node.
 */
public interface XDINodeValue extends XDIItemValue {
	
	/**
	 * Hides the same-named constant inherited through XDIItemValue and XDIValue.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";
	
	/**
	 * Gets the node source of the value.
	 * @return node of the value.
	 */
	public XDINode getNode(); 
	 

}
