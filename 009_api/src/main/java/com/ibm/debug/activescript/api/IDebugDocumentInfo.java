/*
 * Wraps a document information pointer with two vtable methods after the base interface's slots,
 * returning their result codes. The name-type constants select which name GetName requests.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugDocumentInfo extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 2;

	/**
	 * One of these values is passed as dnt to GetName.
	 */
	public static final int DOCUMENTNAMETYPE_APPNODE = 0;
	public static final int DOCUMENTNAMETYPE_TITLE = 1;
	public static final int DOCUMENTNAMETYPE_FILE_TAIL = 2;
	public static final int DOCUMENTNAMETYPE_URL = 3;

	public IDebugDocumentInfo(int address)
	{
		super(address);
	}

	public int GetName(int dnt, int[] pbstrName)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), dnt, pbstrName);
	}

	public int GetDocumentClassId(int[] pclsidDocument)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), pclsidDocument);
	}

}
