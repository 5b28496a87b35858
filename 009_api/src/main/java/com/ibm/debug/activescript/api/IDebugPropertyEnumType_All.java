/*
 * Wraps a native COM enum-type object with one added slot, right after IUnknown1's. That slot
 * writes a name string into pbstrName[0].
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugPropertyEnumType_All extends IUnknown1 
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 1;

    public IDebugPropertyEnumType_All(int address) {
        super(address);
    }
    
    public int GetName(int[] pbstrName) {
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), pbstrName);
    }
}
