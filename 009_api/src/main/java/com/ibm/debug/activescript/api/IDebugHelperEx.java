/*
 * Wraps a native COM helper with three slots after IUnknown1's: two overloads build a property
 * browser from an error, and one builds it from a code context. Each method copies the root name
 * into a zero-terminated char array, leaving it null for a null string. It passes that array and
 * the other arguments through VtblCall and returns the native result, with the callee's output in
 * ppdpFirst[0].
 */
package com.ibm.debug.activescript.api;

public class IDebugHelperEx extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;

    public IDebugHelperEx(int address) {
        super(address);
    }
    
    public int CreatePropertyBrowserFromError(int pase, 
    											String pszFullNameRoot,
				 							    int dwRadix, 
				 							    int dwFieldSpec, 
				 							    int[] ppdpFirst) 
	{
	    // null-terminated copy of the string for the native call
	    char[] ptr = null;
	    if (pszFullNameRoot != null) {
			int length = pszFullNameRoot.length();
			ptr = new char[length+1];
			pszFullNameRoot.getChars(0, length, ptr, 0);
	    } 	    
	    // This overload calls slot +1. The overload taking pszLongName calls slot +2, so the two
	    // reach different native methods despite sharing a Java name.
	    return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), pase, ptr, dwRadix, dwFieldSpec, ppdpFirst);  
	}
    
    public int CreatePropertyBrowserFromError(int pase, 
    											String pszFullNameRoot,
    											int dwRadix, 
    											int dwFieldSpec, 
    											int pszLongName,  
    											int[] ppdpFirst) 
    {
	    char[] ptr = null;
	    if (pszFullNameRoot != null) {
			int length = pszFullNameRoot.length();
			ptr = new char[length+1];
			pszFullNameRoot.getChars(0, length, ptr, 0);
	    } 	    
	    return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), pase, ptr, dwRadix, dwFieldSpec, pszLongName, ppdpFirst); 
    }
    
    public int CreatePropertyBrowserFromCodeContext(int pcc, 
												    String pszFullNameRoot,
												    int dwRadix, 
												    int[] ppdpFirst) 
    {
	    char[] ptr = null;
	    if (pszFullNameRoot != null) {
			int length = pszFullNameRoot.length();
			ptr = new char[length+1];
			pszFullNameRoot.getChars(0, length, ptr, 0);
	    } 	    
	    // Slot +3 is the last one counted by LAST_METHOD_ID, which lets subclasses number their
	    // own slots after it.
	    return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress(), pcc, ptr, dwRadix, ppdpFirst);  
    }
}
