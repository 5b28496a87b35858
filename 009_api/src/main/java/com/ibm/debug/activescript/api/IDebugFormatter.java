/*
 * Wraps a native COM formatter whose three methods sit in the vtable slots right after
 * IUnknown1's. Each call forwards its arguments through VtblCall on the address held by the base
 * class and returns the native result code. Output values come back in element 0 of the int
 * arrays.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugFormatter extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;

    public IDebugFormatter(int address) {
        super(address);
    }
        
    public int GetStringForVariant(int pvar, int dwRadix, int[] pbstrValue) 
    {     
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), pvar, dwRadix, pbstrValue);
    }

    public int GetVariantForString(String bstrValue, int[] pvar)  {
        // null-terminated copy of the string for the native call
        char[] ptr = null;
        if (bstrValue != null) {
            int length = bstrValue.length();
            // The extra slot is never written by getChars, so it keeps the zero it got at
            // allocation. For example, "ab" becomes a three-char array ending in that zero
            // terminator.
            ptr = new char[length+1];
            bstrValue.getChars(0, length, ptr, 0);
        }
        return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), ptr, pvar); 
    }        
    
    public int GetStringForVarType(int varType, int dwBase, int[] pbstrName) {
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress(), varType, dwBase, pbstrName);
    }   
}
