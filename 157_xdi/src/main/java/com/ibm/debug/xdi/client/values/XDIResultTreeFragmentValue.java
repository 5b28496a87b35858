package com.ibm.debug.xdi.client.values;

import com.ibm.debug.xdi.client.XDINode;

/**
 * A result tree fragment value: it has a root node as well as
 * a string value.
 */
public interface XDIResultTreeFragmentValue extends XDIItemValue {
	
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";
	
	/**
	 * Gets the root node of the value.
	 * @return root node.
	 */
	public XDINode getRootNode();
	
	/**
	 * Redeclared from XDIItemValue. The fragment's text is held here rather than on the root node.
	 */
	public String getValueString();

}
