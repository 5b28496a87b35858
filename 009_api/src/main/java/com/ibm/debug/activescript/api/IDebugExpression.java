/*
 * Wraps an expression-evaluation pointer with five vtable methods numbered after the base
 * interface's last slot, each returning the result code. The two result getters take a pair of
 * one-element arrays and receive the native outputs in their first elements.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IDebugExpression extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 5;

	public IDebugExpression(int address)
	{
		super(address);
	}

	public int Start(int pExprCallBack)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), pExprCallBack);
	}

	public int Abort()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress());
	}

	public int QueryIsComplete()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, this.getAddress());
	}

	public int GetResultAsString(int[] phrResult, int[] pbstrResult)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, this.getAddress(), phrResult, pbstrResult);
	}

	public int GetResultAsDebugProperty(int[] phrResult, int[] ppDebugProp)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, this.getAddress(), phrResult, ppDebugProp);
	}

}
