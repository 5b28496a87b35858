/*
 * Wraps an asynchronous debug operation pointer. Each method passes a slot number counted from the
 * base interface's last slot, with the stored address, to a vtable-call helper and returns the
 * result code unchanged.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IDebugAsyncOperation extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 5;

	public IDebugAsyncOperation(int address)
	{
		super(address);
	}

	/**
	 * The int arrays are out-parameters, and the native call writes its output into their first
	 * element.
	 */
	public int GetSyncDebugOperation(int[] ppSyncOp)
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), ppSyncOp);
	}

	public int Start(int pDebugAsyncOpCallBack)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), pDebugAsyncOpCallBack);
	}

	public int Abort()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, this.getAddress());
	}

	public int QueryIsComplete()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, this.getAddress());
	}

	public int GetResult(int[] phrResult, int[] pDebugReply)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, this.getAddress(), phrResult, pDebugReply);
	}

}
