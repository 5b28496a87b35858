package com.ibm.debug.xdi.client.values;

/**
 * The XDIValue interface is the super-interface that represents
 * XSLT values.
 */
public interface XDIValue {
	
	/**
	 * Sub-interfaces and implementations that redeclare this constant hide this one.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";
	
	/**
	 * Gets the XPath 2.0 type id of XDIValue.
	 * @return int type constant.
	 */
	public int getXPath20TypeId();
	
	/**
	 * Gets textual data type.
	 * @return String data type.
	 */
	public String getType();
}
