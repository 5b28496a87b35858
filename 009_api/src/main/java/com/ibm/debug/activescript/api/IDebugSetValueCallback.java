/*
 * Wraps a native COM callback with one slot after IUnknown1's. SetValue copies lpcolestr into a
 * zero-terminated char array, leaving it null for a null string, and forwards it with the other
 * six arguments through VtblCall.
 */
package com.ibm.debug.activescript.api;

public class IDebugSetValueCallback extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 1;

    public IDebugSetValueCallback(int address) {
        super(address);
    }
        
    public int SetValue(int pdsf, 
		 				int dwCnt, 
		 				int dwBase, 
		 				int count, 
		 				String lpcolestr, 
		 				int endian, 
		 				int[] pcoleMessage) 
	{ 
	    // null-terminated copy of the string for the native call
	    char[] ptr = null;
	    if (lpcolestr != null) {
			int length = lpcolestr.length();
			ptr = new char[length+1];
			lpcolestr.getChars(0, length, ptr, 0);
	    } 	    
	    // Whatever the native call writes back lands in pcoleMessage[0].
	    return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), pdsf, dwCnt, dwBase, count, ptr, endian, pcoleMessage);  
    } 
}
