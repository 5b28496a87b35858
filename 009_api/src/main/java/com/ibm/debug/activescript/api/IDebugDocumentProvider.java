/*
 * Extends the document information wrapper with one more vtable slot, GetDocument, whose output
 * lands in the first element of the given array.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugDocumentProvider extends IDebugDocumentInfo
{
	protected static final int LAST_METHOD_ID = IDebugDocumentInfo.LAST_METHOD_ID + 1;

	public IDebugDocumentProvider(int address)
	{
		super(address);
	}

	public int GetDocument(int[] ppDocument)
	{
		return COM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 1, this.getAddress(), ppDocument);
	}

}
