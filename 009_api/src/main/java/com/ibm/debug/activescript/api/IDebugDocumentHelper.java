/*
 * Wraps a document helper pointer with eighteen vtable methods numbered after the base interface's
 * last slot. Most methods pass their integer and pointer arguments straight through and return the
 * result code. String arguments are copied into zero-terminated UTF-16 char arrays, with null
 * becoming a null array. The exception is AddDBCSText, which converts its text to the ANSI code
 * page in native memory that it allocates before the call and frees after it. Out-parameters are
 * int arrays whose first element the native call fills.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IDebugDocumentHelper extends IUnknown1
{
	/**
	 * Eighteen slots are added here, and a subclass would number its methods from this value.
	 */
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 18;

	public IDebugDocumentHelper(int address)
	{
		super(address);
	}

	public int Init(int psaddh, String pszShortName, String pszLongName, int dwDocCookie)
	{
		// Each name is converted on its own, so either may be null without affecting the other.
		char[] _pszShortName = null;
		if (pszShortName != null)
		{
			int length = pszShortName.length();
			// Length plus one leaves a trailing zero element as the terminator, so "js" becomes
			// {'j','s',0}.
			_pszShortName = new char[length + 1];
			pszShortName.getChars(0, length, _pszShortName, 0);
		}
		char[] _pszLongName = null;
		if (pszLongName != null)
		{
			int length = pszLongName.length();
			_pszLongName = new char[length + 1];
			pszLongName.getChars(0, length, _pszLongName, 0);
		}
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), psaddh, _pszShortName, _pszLongName,
				dwDocCookie);
	}

	public int Attach(int pddhParent)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), pddhParent);
	}

	public int Detach()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, this.getAddress());
	}

	public int AddUnicodeText(String pszText)
	{
		char[] _pszText = null;
		if (pszText != null)
		{
			int length = pszText.length();
			_pszText = new char[length + 1];
			pszText.getChars(0, length, _pszText, 0);
		}
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, this.getAddress(), _pszText);
	}

	/**
	 * Converts the text to a zero-terminated string in the ANSI code page and passes a pointer to a
	 * native copy of it; a null text is passed as a null pointer.
	 */
	public int AddDBCSText(String pszText)
	{
		char[] _pszText = null;
		int ptr = 0;
		if (pszText != null)
		{
			int length = pszText.length();
			_pszText = new char[length + 1];
			pszText.getChars(0, length, _pszText, 0);
			// A source length of -1 makes the conversion stop at the array's trailing zero and
			// count it. A null output buffer with size 0 only asks how many bytes are needed,
			// terminator included.
			int size = OS.WideCharToMultiByte(OS.CP_ACP, 0, _pszText, -1, null, 0, null, null);
			byte[] _bytes = new byte[size];
			OS.WideCharToMultiByte(OS.CP_ACP, 0, _pszText, -1, _bytes, size, null, null);
			// Fixed memory is requested so that the returned handle is itself a pointer that
			// MoveMemory can fill directly.
			ptr = OS.GlobalAlloc(OS.GMEM_FIXED | OS.GMEM_ZEROINIT, size);
			OS.MoveMemory(ptr, _bytes, size);
		}
		// ptr stays 0 for a null text, so the native method receives a null pointer.
		int result = COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, this.getAddress(), ptr);
		// The native copy is released only after the call returns, so the pointer is invalid once
		// this method ends. Nothing is freed when no copy was made.
		if (ptr != 0)
			OS.GlobalFree(ptr);
		return result;
	}

	public int SetDebugDocumentHost(int pddh)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 6, this.getAddress(), pddh);
	}

	public int AddDeferredText(int cChars, int dwTextStartCookie)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 7, this.getAddress(), cChars, dwTextStartCookie);
	}

	/**
	 * The native call writes its output into the first element of pulSourceContext.
	 */
	public int DefineScriptBlock(int ulCharOffset, int cChars, int pas, int fScriptlet, int[] pulSourceContext)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 8, this.getAddress(), ulCharOffset, cChars, pas, fScriptlet,
				pulSourceContext);
	}

	public int SetDefaultTextAttr(int staTextAttr)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 9, this.getAddress(), staTextAttr);
	}

	public int SetTextAttributes(int ulCharOffset, int cChars, int pTextAttr)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 10, this.getAddress(), ulCharOffset, cChars, pTextAttr);
	}

	public int SetLongName(String pszLongName)
	{
		char[] _pszLongName = null;
		if (pszLongName != null)
		{
			int length = pszLongName.length();
			_pszLongName = new char[length + 1];
			pszLongName.getChars(0, length, _pszLongName, 0);
		}
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 11, this.getAddress(), _pszLongName);
	}

	public int SetShortName(String pszShortName)
	{
		char[] _pszShortName = null;
		if (pszShortName != null)
		{
			int length = pszShortName.length();
			_pszShortName = new char[length + 1];
			pszShortName.getChars(0, length, _pszShortName, 0);
		}
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 12, this.getAddress(), _pszShortName);
	}

	public int SetDocumentAttr(int pszAttributes)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 13, this.getAddress(), pszAttributes);
	}

	public int GetDebugApplicationNode(int[] ppda)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 14, this.getAddress(), ppda);
	}

	/**
	 * The three arrays receive the native outputs in their first elements, and nothing here
	 * converts them to Java values.
	 */
	public int GetScriptBlockInfo(int dwSourceContext, int[] pbstrDocumentName, int[] pcharOffset, int[] pcharNum)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 15, this.getAddress(), dwSourceContext,
				pbstrDocumentName, pcharOffset, pcharNum);
	}

	public int CreateDebugDocumentContext(int iCharPos, int cChars, int[] ppddc)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 16, this.getAddress(), iCharPos, cChars, ppddc);
	}

	public int BringDocumentToTop()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 17, this.getAddress());
	}

	public int BringDocumentContextToTop(int pddc)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 18, this.getAddress(), pddc);
	}

}
