/*
 * Wraps a native COM operation with three slots after IUnknown1's: fetching the target thread,
 * running the operation with its result in ppunkResult[0], and aborting one in progress. The abort
 * call takes no arguments beyond the object address.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugSyncOperation extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;


    public IDebugSyncOperation(int address) {
        super(address);
    }
    
    public int GetTargetThread(int[] ppArs) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), ppArs);
    }
    
    public int Execute(int[] ppunkResult) {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), ppunkResult);
    }

    public int InProgressAbort() {
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress());
    }

}
