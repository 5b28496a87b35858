package com.ibm.debug.xdi.client.values;

/**
 * A single item value that can be represented as a string,
 * such as a node value or a simple value.
 */
public interface XDIItemValue extends XDIValue {
	
	/**
	 * Redeclares the constant from XDIValue, which hides the inherited one for this type.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";
	
	/**
	 * Gets a way to represent the value irrespective of it type as a string.
	 * @return string representation of the item value.
	 */
	public String getValueString();

}
