/*
 * Forwards three application-management calls to vtable slots one to three past
 * IUnknown1.LAST_METHOD_ID on the wrapped interface pointer, returning each call's integer result
 * unchanged.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IMachineDebugManager extends IUnknown1 {
			
	/**
	 * Ends at base plus three, the slot of EnumApplications.
	 */
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;
	
public IMachineDebugManager(int address) {
	super(address);
}
public int AddApplication (int param0, int[] param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), param0, param1);
}
public int RemoveApplication (int param0) {
	return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress (), param0);
}
public int EnumApplications (int[] param0) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress (), param0);
}
}
