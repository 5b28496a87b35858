/*
 * Forwards three calls to vtable slots one to three past IUnknown1.LAST_METHOD_ID on the wrapped
 * pointer. Compared with IMachineDebugManager, AddApplication and RemoveApplication each take one
 * extra leading int argument.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IMachineDebugManagerCookie extends IUnknown1 {
			
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;
	
public IMachineDebugManagerCookie(int address) {
	super(address);
}
public int AddApplication (int param0, int param1, int[] param2) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), param0, param1, param2);
}
public int RemoveApplication (int param0, int param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress (), param0, param1);
}
public int EnumApplications (int[] param0) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress (), param0);
}
}
