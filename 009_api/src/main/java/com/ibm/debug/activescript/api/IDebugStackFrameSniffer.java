/*
 * Wraps a native COM object with one slot after IUnknown1's; the call writes its result into
 * ppedsf[0] and returns the native result code.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugStackFrameSniffer extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 1;

    public IDebugStackFrameSniffer(int address) {
        super(address);
    }
    
    public int EnumStackFrames(int[] ppedsf) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), ppedsf);
    }

}
