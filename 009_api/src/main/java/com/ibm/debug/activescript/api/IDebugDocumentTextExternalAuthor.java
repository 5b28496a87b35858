/*
 * Wraps an external-author pointer with three vtable methods after the base interface's slots. The
 * path and file name come back through the first elements of the given arrays, and every method
 * returns the result code.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugDocumentTextExternalAuthor extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;

	public IDebugDocumentTextExternalAuthor(int address)
	{
		super(address);
	}

	public int GetPathName(int[] pbstrPath, int[] pfIsOriginalFile)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), pbstrPath, pfIsOriginalFile);
	}

	public int GetFileName(int[] pbstrShortName)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), pbstrShortName);
	}

	public int NotifyChanged()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, this.getAddress());
	}

}
