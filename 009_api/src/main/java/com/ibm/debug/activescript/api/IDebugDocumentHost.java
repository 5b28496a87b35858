/*
 * Wraps a document host pointer with six vtable methods numbered after the base interface's last
 * slot, each returning the result code. Integer and array arguments go through unchanged, with
 * outputs written into the arrays' first elements. The two strings of GetScriptTextAttributes are
 * copied into zero-terminated UTF-16 arrays first.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugDocumentHost extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 6;

	public IDebugDocumentHost(int address)
	{
		super(address);
	}

	public int GetDeferredText(int dwTextStartCookie, int[] pcharText,
			int[] pstaTextAttr, int[] pcNumChars, int cMaxChars)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), dwTextStartCookie,
				pcharText, pstaTextAttr, pcNumChars, cMaxChars);
	}

	/**
	 * uNumCodeChars is passed separately from the copied code, so the count the native side uses
	 * need not match the array length. A null code or delimiter becomes a null array.
	 */
	public int GetScriptTextAttributes(String pstrCode, int uNumCodeChars,
			String pstrDelimiter, int dwFlags, int[] pattr)
	{
		char[] _pstrCode = null;
		if (pstrCode != null)
		{
			int length = pstrCode.length();
			_pstrCode = new char[length + 1];
			pstrCode.getChars(0, length, _pstrCode, 0);
		}
		char[] _pstrDelimiter = null;
		if (pstrDelimiter != null)
		{
			int length = pstrDelimiter.length();
			_pstrDelimiter = new char[length + 1];
			pstrDelimiter.getChars(0, length, _pstrDelimiter, 0);
		}
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), _pstrCode, uNumCodeChars,
				_pstrDelimiter, dwFlags, pattr);
	}

	public int OnCreateDocumentContext(int[] ppunkOuter)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, this.getAddress(), ppunkOuter);
	}

	public int GetPathName(int[] pbstrLongName, int[] pfIsOriginalFile)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, this.getAddress(), pbstrLongName, pfIsOriginalFile);
	}

	public int GetFileName(int[] pbstrShortName)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, this.getAddress(), pbstrShortName);
	}

	public int NotifyChanged()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 6, this.getAddress());
	}

}
