/*
 * Wraps a native COM enumerator with Next, Skip, Reset, Clone and GetCount in the five slots after
 * IUnknown1's. Each method logs its name through TraceLogger when TRACE_API is set and then
 * forwards through VtblCall, returning the native result code. Counts and clones come back in
 * element 0 of the int arrays.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.win32.OS;

public class IEnumDebugPropertyInfo extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 5;

	/**
	 * Parsed once, when the class is loaded, into a GUID that callers can pass wherever an
	 * interface identifier is needed, such as the refiid of IDebugProperty.EnumMembers.
	 */
	public static final GUID IID_IEnumDebugPropertyInfo = DebugCOM.IIDFromString("{51973C51-CB0C-11d0-B5C9-00A0244A0E7A}"); //$NON-NLS-1$

    public IEnumDebugPropertyInfo(int address) {
        super(address);
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" constructor");
    }
    
    /**
     * rgelt is a plain int address rather than an array, so the caller owns and sizes the buffer
     * the native side fills. GetCount can supply the size beforehand.
     */
    public int Next(int celt, int rgelt, int[] pceltFetched) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" next");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), celt, rgelt, pceltFetched);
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
    
    public int Clone(int[] ppenum) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" clone");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+4, getAddress(), ppenum);
    }
    
    public int GetCount(int[] pcelt) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" getCount");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+5, getAddress(), pcelt);
    }
}
