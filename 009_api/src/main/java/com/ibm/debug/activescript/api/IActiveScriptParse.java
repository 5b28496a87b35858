/*
 * Wraps a native script-parsing interface pointer and forwards its three methods by vtable slot
 * after the IUnknown1 base. InitNew takes no arguments. AddScriptlet and ParseScriptText first
 * turn each String argument into a zero-terminated char array, or null for a null String, and then
 * pass everything in the native parameter order. Results come back as the native int return value,
 * with output values written into the caller's one-element int arrays. The SCRIPTTEXT constants
 * are bit flags that callers OR together for the dwFlags arguments.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

//
// IActiveScriptParse implementation
//
public class IActiveScriptParse extends IUnknown1
{				 
	public final static GUID IIDIActiveScriptParse =
	DebugCOM.IIDFromString("{BB1A2AE2-A4F9-11cf-8F20-00805F2CD064}");

	/**
	 * Three slots are added on top of the base, numbered base+1 to base+3 in the calls below.
	 */
	protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;

	/**
	 * Single-bit masks for dwFlags, which can be combined with bitwise OR.
	 */
	public final static int SCRIPTTEXT_DELAYEXECUTION = 0x01;
	public final static int SCRIPTTEXT_ISVISIBLE = 0x02;
	public final static int SCRIPTTEXT_ISEXPRESSION = 0x20;
	public final static int SCRIPTTEXT_ISPERSISTENT = 0x40;
	public final static int SCRIPTTEXT_HOSTMANAGESSOURCE = 0x80;
	/**
	 * Union of the five flags: 0x01|0x02|0x20|0x40|0x80 gives 0xE3.
	 */
	public final static int SCRIPTTEXT_ALL_FLAGS = SCRIPTTEXT_DELAYEXECUTION |
											SCRIPTTEXT_ISVISIBLE |
											SCRIPTTEXT_ISEXPRESSION |
											SCRIPTTEXT_ISPERSISTENT |
											SCRIPTTEXT_HOSTMANAGESSOURCE;

	// constructor
	public IActiveScriptParse(int addr)
	{
		super(addr);
	}

	public int InitNew()
	{
		// Slot one and no arguments beyond the interface pointer itself.
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress());
	}

	public int AddScriptlet(String pstrDefaultName,
		     String pstrCode,
		     String pstrItemName,
		     String pstrSubItemName,
		     String pstrEventName,
		     String pstrDelimiter,
		     int dwSourceContextCookie,
		     int ulStartingLineNumber,
		     int dwFlags,
		     int[] pbstrName,
		     int[] pexcepinfo)
	{	
		// Each of the six strings gets the same treatment: an array one longer than the text, so
		// its last element stays zero as a terminator, and null input stays null rather than
		// becoming an empty string.
		char[] ppstrDefaultName = null;
		if (pstrDefaultName!=null) {
			ppstrDefaultName = new char[pstrDefaultName.length() + 1];
			pstrDefaultName.getChars(0, ppstrDefaultName.length - 1, ppstrDefaultName, 0);
		}
		char[] ppstrCode = null;
		if (pstrCode!=null) {
			ppstrCode = new char[pstrCode.length() + 1];
			pstrCode.getChars(0, ppstrCode.length - 1, ppstrCode, 0);
		}
		char[] ppstrItemName = null;
		if (pstrItemName!=null) {
			ppstrItemName = new char[pstrItemName.length() + 1];
			pstrItemName.getChars(0, ppstrItemName.length - 1, ppstrItemName, 0);
		}
		char[] ppstrSubItemName = null;
		if (pstrSubItemName!=null) {
			ppstrSubItemName = new char[pstrSubItemName.length() + 1];
			pstrSubItemName.getChars(0, ppstrSubItemName.length - 1, ppstrSubItemName, 0);
		}
		char[] ppstrEventName = null;
		if (pstrEventName!=null) {
			ppstrEventName = new char[pstrEventName.length() + 1];
			pstrEventName.getChars(0, ppstrEventName.length - 1, ppstrEventName, 0);
		}
		char[] ppstrDelimiter = null;
		if (pstrDelimiter!=null) {
			ppstrDelimiter = new char[pstrDelimiter.length() + 1];
			pstrDelimiter.getChars(0, ppstrDelimiter.length - 1, ppstrDelimiter, 0);
		}
		
		// The argument order here must match the native method's parameter order, because the
		// values are passed by position; pbstrName[0] and pexcepinfo[0] receive outputs.
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(),
			      ppstrDefaultName, ppstrCode, ppstrItemName,
			      ppstrSubItemName, ppstrEventName,
			      ppstrDelimiter, dwSourceContextCookie,
			      ulStartingLineNumber, dwFlags, pbstrName, pexcepinfo);				
	}

	public int ParseScriptText(String pstrCode,
		      String pstrItemName,
		      int punkContext,
		      String pstrDelimiter,
		      int dwSourceContextCookie,
		      int ulStartingLineNumber,
		      int dwFlags,
		      int[] pvarResult,
		      int[] pexcepinfo)
	{	
		char[] ppstrCode = null;
		if (pstrCode!=null) {
			ppstrCode = new char[pstrCode.length() + 1];
			pstrCode.getChars(0, ppstrCode.length - 1, ppstrCode, 0);
		}
		char[] ppstrItemName = null;
		if (pstrItemName!=null) {
			ppstrItemName = new char[pstrItemName.length() + 1];
			pstrItemName.getChars(0, ppstrItemName.length - 1, ppstrItemName, 0);
		}
		char[] ppstrDelimiter = null;
		if (pstrDelimiter!=null) {
			ppstrDelimiter = new char[pstrDelimiter.length() + 1];
			pstrDelimiter.getChars(0, ppstrDelimiter.length - 1, ppstrDelimiter, 0);
		}
		
		// punkContext is passed as a raw int handle, not converted; pvarResult[0] and
		// pexcepinfo[0] receive outputs.
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), ppstrCode, ppstrItemName, punkContext, ppstrDelimiter,
			      dwSourceContextCookie, ulStartingLineNumber,
			      dwFlags, pvarResult, pexcepinfo);				
	}
}
