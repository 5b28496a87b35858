/*
 * Wraps a native COM enumerator with Next, Skip, Reset and Clone in the four slots after
 * IUnknown1's. Next passes celt and the pda array to the native side, and the fetched count comes
 * back in pceltFetched[0]. Clone writes the new enumerator into ppedat[0].
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IEnumRemoteDebugApplicationThreads extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;

    public IEnumRemoteDebugApplicationThreads(int address) {
        super(address);
    }
    
    public int Next(int celt, int[] pda, int[] pceltFetched) {
    	return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), celt, pda, pceltFetched);
    }

    public int Skip(int celt) {
    	return OS.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), celt);
    }
    
    public int Reset() {
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress());
    }
    
    public int Clone(int[] ppedat) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+4, getAddress(), ppedat);   
    }
}
