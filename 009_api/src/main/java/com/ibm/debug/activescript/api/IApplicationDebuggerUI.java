/*
 * Wraps a native debugger-UI interface pointer and forwards two one-argument methods by vtable
 * slot after the IUnknown1 base.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.win32.OS;

//
// IApplicationDebuggerUI implementation
//
public class IApplicationDebuggerUI extends IUnknown1
{                
	/**
	 * Two slots are added after the base.
	 */
	protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 2;

	// constructor
	public IApplicationDebuggerUI(int pIADUI)
	{
		super(pIADUI);
	}

	public int BringDocumentToTop(int pDDC)
	{
		// pDDC is a raw interface pointer passed as an int.
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), pDDC);
	}

   	public int BringDocumentContextToTop(int pDDC)
   	{
      return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), pDDC);
   	}
}
