/*
 * Wraps a native COM enumerator with Next, Skip, Reset and Clone in the four slots after
 * IUnknown1's. Each method logs its name through TraceLogger when TRACE_API is set, before
 * forwarding through VtblCall. Next passes celt and the ppda array, with the fetched count coming
 * back in pceltFetched[0].
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IEnumRemoteDebugApplications extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;

    public IEnumRemoteDebugApplications(int address) {
        super(address);
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" constructor");
    }
    
    public int Next(int celt, int[] ppda, int[] pceltFetched) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" Next");
    	return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), celt, ppda, pceltFetched);
    }

    public int Skip(int celt) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" Skip");
    	return OS.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), celt);
    }
    
    public int Reset() {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" Reset");
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress());
    }
    
    public int Clone(int[] ppedat) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" Clone");
    	// Clone writes the new enumerator into ppedat[0]. The copy is a separate object with its
    	// own address, so it needs its own wrapper to be used.
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+4, getAddress(), ppedat); 
    }
}
