/*
 * Wraps a native COM debug property with five slots after IUnknown1's: reading info, reading
 * extended info, setting a value from text, enumerating members and fetching the parent. Each
 * method logs its name through TraceLogger when TRACE_API is set and then forwards through
 * VtblCall. Because logging comes first, a trace line appears even when the native call fails.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

public class IDebugProperty extends IUnknown1
{
    protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 5;

    public static final int DBGPROP_INFO_NAME = 0x0001;
    public static final int DBGPROP_INFO_TYPE = 0x0002;
    public static final int DBGPROP_INFO_VALUE = 0x0004;
    public static final int DBGPROP_INFO_FULLNAME = 0x0020; //this should be logically after 0x0010, but isn't
    public static final int DBGPROP_INFO_ATTRIBUTES = 0x0008;
    public static final int DBGPROP_INFO_DEBUGPROP = 0x0010;
    public static final int DBGPROP_INFO_AUTOEXPAND = 0x08000000;
    /**
     * ORs NAME, TYPE, VALUE and ATTRIBUTES together: 1+2+4+8 gives 0x0F.
     */
    public static final int DBGPROP_INFO_STANDARD = 0x0000000F;
    /**
     * Combines STANDARD with DEBUGPROP and FULLNAME: 0x0F|0x10|0x20 gives 0x3F. AUTOEXPAND lies
     * outside this mask and has to be ORed in separately.
     */
    public static final int DBGPROP_INFO_ALL = 0x0000003F;

    public IDebugProperty(int address) {
        super(address);
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" constructor");
    }

    /**
     * pDebugPropertyInfo is passed as a plain int address rather than an array, so the caller has
     * to supply memory it allocated itself.
     */
    public int GetPropertyInfo(int dwFieldSpec, int nRadix, int pDebugPropertyInfo) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" GetPropertyInfo");
    	return COM.VtblCall(IUnknown1.LAST_METHOD_ID+1, getAddress(), dwFieldSpec, nRadix, pDebugPropertyInfo);
    }

    public int GetExtendedInfo(int cInfos, int rgguidExtendedInfo, int[] rgvar) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" GetExtendedInfo");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+2, getAddress(), cInfos, rgguidExtendedInfo, rgvar); 
    }

    public int SetValueAsString(String pszValue, int nRadix) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" SetValueAsString");
	    // null-terminated copy of the string for the native call
	    char[] ptr = null;
	    if (pszValue != null) {
			int length = pszValue.length();
			ptr = new char[length+1];
			// The length+1 allocation leaves the last char at zero, because getChars copies only
			// length chars.
			pszValue.getChars(0, length, ptr, 0);
	    } 	 
	    return COM.VtblCall(IUnknown1.LAST_METHOD_ID+3, getAddress(), ptr, nRadix);
    }

    public int EnumMembers(int dwFieldSpec, int nRadix, GUID refiid, int[] ppepi) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" EnumMembers");
        return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID+4, getAddress(), dwFieldSpec, nRadix, refiid, ppepi);
    }

    public int GetParent(int[] ppDebugProperty) {
        if (TraceLogger.TRACE_API)
            TraceLogger.Log(this+" GetParent");
        return COM.VtblCall(IUnknown1.LAST_METHOD_ID+5, getAddress(), ppDebugProperty);
    }

}
