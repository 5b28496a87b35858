package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

//
// IActiveScript implementation
//
public class IActiveScript extends IUnknown1
{
	public final static GUID IIDIActiveScript =
	DebugCOM.IIDFromString("{BB1A2AE1-A4F9-11cf-8F20-00805F2CD064}"); //$NON-NLS-1$

	/**
	 * Thirteen slots in vtable order: SetScriptSite, GetScriptSite, SetScriptState, GetScriptState,
	 * Close, AddNamedItem, AddTypeLib, GetScriptDispatch, GetCurrentScriptThreadID,
	 * GetScriptThreadID, GetScriptThreadState, InterruptScriptThread, Clone.
	 */
	protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 13;

	// constructor
	public IActiveScript(int addr)
	{
		super(addr);
	}

	public int SetScriptSite(int pass)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), pass);
	}

	/** ss: 0 UNINITIALIZED, 1 STARTED, 2 CONNECTED, 3 DISCONNECTED, 4 CLOSED, 5 INITIALIZED. */
	public int SetScriptState(int ss)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), ss);
	}

	public int Close()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, getAddress());
	}
}
