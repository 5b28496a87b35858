package com.ibm.debug.xdi.client.values;

/**
 * An aggregate is an XDI data type representing an indexed list of
 * the individual values comprising that aggregate.
 */
public interface XDIAggregateValue extends XDIValue {

	/**
	 * Interface fields are implicitly public, static and final, so every implementer shares this
	 * constant.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";
	
	/**
	 * Gets the array of items (or children values) in this aggregate.
	 * @return array of XDIItemValues in this aggregate.
	 */
	public XDIItemValue[] getItems();
}
