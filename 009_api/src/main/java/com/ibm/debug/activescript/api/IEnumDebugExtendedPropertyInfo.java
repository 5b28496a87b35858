/*
 * Wraps a native COM enumerator with five slots after IUnknown1's: Next, Skip, Reset, Clone and
 * GetCount. Unlike the array-based enumerators, Next takes rgelt as a plain int address, so the
 * caller provides the receiving memory. The fetched count comes back in pceltFetched[0].
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IEnumDebugExtendedPropertyInfo extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 5;


    public IEnumDebugExtendedPropertyInfo(int address) {
        super(address);
    }

    public int Next(int celt, int rgelt, int[] pceltFetched) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), celt, rgelt, pceltFetched);
    }
    
    public int Skip(int celt) {
        return OS.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), celt);
    }
    
    public int Reset() {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress());
    }
    
    public int Clone(int[] ppenum) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+4, getAddress(), ppenum);
    }

    /**
     * Slot +5 reports the element total in pcelt[0], which lets a caller size the rgelt buffer
     * before calling Next.
     */
    public int GetCount(int[] pcelt) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+5, getAddress(), pcelt);
	}
    
}
