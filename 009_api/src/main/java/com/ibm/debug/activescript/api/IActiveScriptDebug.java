/*
 * Wraps a native COM interface pointer held by the IUnknown1 base and exposes three of its methods
 * as Java calls, each made by vtable slot index through getAddress(). String arguments are copied
 * into zero-terminated char arrays before the call. Numeric arguments pass through unchanged, and
 * the callee fills in the elements of int[] arguments. Constructor and method-entry tracing is
 * written only while TraceLogger.TRACE_API is set.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

//
// IActiveScriptDebug implementation
//
public class IActiveScriptDebug extends IUnknown1
{                
	public final static GUID IIDIActiveScriptDebug =
	DebugCOM.IIDFromString("{51973C10-CB0C-11d0-B5C9-00A0244A0E7A}");

	/**
	 * Slots are numbered on from the base interface's last slot, so this interface adds three and
	 * a subclass would number its own slots after this value.
	 */
	protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;

	// constructor
	public IActiveScriptDebug(int addr)
	{
		super(addr);
		if ( TraceLogger.TRACE_API )
		{
			TraceLogger.Log(this + " constructor");
		}
	}

	public int GetScriptTextAttributes(String pstrCode, int uNumCodeChars, String pstrDelimiter, int dwFlags, int pattr)
	{	
		if ( TraceLogger.TRACE_API )
		{
			TraceLogger.Log(this + " GetScriptTextAttributes");
		}

		// Allocating length plus one leaves the last element at Java's default char zero, which
		// terminates the string: "ab" becomes {'a','b',0}. A null string stays null and is passed
		// as null.
		char[] ppstrCode = null;
		if (pstrCode!=null) {
			ppstrCode = new char[pstrCode.length() + 1];
			pstrCode.getChars(0, ppstrCode.length - 1, ppstrCode, 0);
		}
		char[] ppstrDelimiter = null;
		if (pstrDelimiter!=null) {
			ppstrDelimiter = new char[pstrDelimiter.length() + 1];
			pstrDelimiter.getChars(0, ppstrDelimiter.length - 1, ppstrDelimiter, 0);
		}

		// Slot one past the base; the native call's int result is returned unchanged.
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), ppstrCode, uNumCodeChars, ppstrDelimiter, dwFlags, pattr);
	}
	
	public int GetScriptletTextAttributes(String pstrCode, int uNumCodeChars, String pstrDelimiter, int dwFlags, int pattr)
	{	
		if ( TraceLogger.TRACE_API )
		{
			TraceLogger.Log(this + " GetScriptletTextAttributes");
		}

		char[] ppstrCode = null;
		if (pstrCode!=null) {
			ppstrCode = new char[pstrCode.length() + 1];
			pstrCode.getChars(0, ppstrCode.length - 1, ppstrCode, 0);
		}
		char[] ppstrDelimiter = null;
		if (pstrDelimiter!=null) {
			ppstrDelimiter = new char[pstrDelimiter.length() + 1];
			pstrDelimiter.getChars(0, ppstrDelimiter.length - 1, ppstrDelimiter, 0);
		}

		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), ppstrCode, uNumCodeChars, ppstrDelimiter, dwFlags, pattr);
	}

	public int EnumCodeContextsOfPosition(int dwSourceContext, int uCharacterOffset, int uNumChars, int[] ppescc)
	{	
		if ( TraceLogger.TRACE_API )
		{
			TraceLogger.Log(this + " EnumCodeContextsOfPosition");
		}

		// With no strings to convert, the SWT COM overload is called directly, and the callee
		// writes its result into ppescc[0].
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), dwSourceContext, uCharacterOffset, uNumChars, ppescc);
	}
}
