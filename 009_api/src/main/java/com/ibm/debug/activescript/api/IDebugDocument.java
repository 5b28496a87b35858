package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.GUID;

/**
 * IDebugDocument adds no calls to IDebugDocumentInfo; it marks a document object.
 */
public class IDebugDocument extends IDebugDocumentInfo
{
	public static final GUID IID_IDebugDocument = DebugCOM.IIDFromString("{51973C21-CB0C-11d0-B5C9-00A0244A0E7A}"); //$NON-NLS-1$

	protected static final int LAST_METHOD_ID = IDebugDocumentInfo.LAST_METHOD_ID;

	public IDebugDocument(int address)
	{
		super(address);
	}
}
