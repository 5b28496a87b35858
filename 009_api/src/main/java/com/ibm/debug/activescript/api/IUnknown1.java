/*
 * Extends SWT's IUnknown wrapper so that construction, AddRef, getAddress, QueryInterface, Release
 * and finalize each log through TraceLogger when API tracing is on, then defer to the superclass.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IUnknown;

public class IUnknown1 extends IUnknown {
	
	/**
	 * Vtable index of Release, the last IUnknown slot (0 QueryInterface, 1 AddRef, 2 Release);
	 * subclasses number their own methods up from here.
	 */
	protected static int LAST_METHOD_ID = 2;

	public IUnknown1(int address) {
		super(address);
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " construct at address " + address);
	}

	public int AddRef() {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " addRef " + super.getAddress());
		return super.AddRef();
	}

	public int getAddress() {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " getAddress" + super.getAddress());
		return super.getAddress();
	}

	public int QueryInterface(GUID riid, int[] ppvObject) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " queryInterface " + super.getAddress());
		return super.QueryInterface(riid, ppvObject);
	}

	public int Release() {
		
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " Release with address:  " + this.getAddress());
		// The count from super.Release is returned unchanged after the completion log.
		int iVal = super.Release();
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " Release Completed");
		return iVal;
	}
	
    protected void finalize() throws Throwable {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " super finalize");
        super.finalize();
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " super finalize success");
    }
}
