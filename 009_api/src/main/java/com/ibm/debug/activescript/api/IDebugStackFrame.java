/*
 * Wraps a native COM stack frame with five getter slots after IUnknown1's. Each getter passes an
 * int array whose element 0 receives the requested result and returns the native result code.
 * Callers should therefore check that code before reading element 0.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugStackFrame extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 5;

    public IDebugStackFrame(int address) {
        super(address);
    }
    
    public int GetCodeContext(int[] ppcc) {
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), ppcc);
    }    
    
    public int GetDescriptionString(int fLong, int[] pbstrDescription) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), fLong, pbstrDescription);
    }
    
    public int GetLanguageString(int fLong, int[] pbstrLanguage) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress(), fLong, pbstrLanguage);
    }
    
    public int GetThread(int[] ppdat) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+4, getAddress(), ppdat);
    }
    
    public int GetDebugProperty(int[] ppdp) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+5, getAddress(), ppdp);
    }
}
