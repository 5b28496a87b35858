/*
 * Wraps a native COM enumerator with Next, Skip, Reset and Clone in the four slots after
 * IUnknown1's. Each method logs through TraceLogger when TRACE_API is set and then forwards
 * through VtblCall. The log line is written before the native call, so it appears even if that
 * call fails.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IEnumDebugStackFrames extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;

    public IEnumDebugStackFrames(int address) {
        super(address);
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" constructor");
    }
    
    /**
     * ppdsf is a plain int address, not an array, so the caller must provide memory for the
     * entries Next writes. The number actually fetched lands in pceltFetched[0].
     */
    public int Next(int celt, int ppdsf, int[] pceltFetched) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" next");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), celt, ppdsf, pceltFetched);
    }

    public int Skip(int celt) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" skip");
        return OS.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), celt);
    }
    
    public int Reset() {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" reset");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress());
    }
    
    public int Clone(int[] ppedsf) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" clone");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+4, getAddress(), ppedsf);   
    }
}
