/*
 * Extends XDIContext with read-only accessors for the current processing context: position,
 * context list and item, mode as a QName, temporary-output state and captured substrings.
 */
package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.client.values.XDIItemValue;

import javax.xml.namespace.QName;

/**
 * Information on the current processing contxt.
 */
public interface XDIContext2 extends XDIContext
{
	public int getContextPosition();

	public XDIItemValue[] getContextList();
	public XDIItemValue   getContextItem();
	public QName          getMode();
	public boolean        getTemporaryOutputState();
	public String[]       getCapturedSubstrings();
}
