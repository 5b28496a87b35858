/*
 * Invokes two notification methods at vtable slots one and two past IUnknown1.LAST_METHOD_ID on
 * the wrapped pointer, passing both int arguments through and returning the raw integer result.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IMachineDebugManagerEvents extends IUnknown1 {
			
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 2;
	
public IMachineDebugManagerEvents(int address) {
	super(address);
}
public int onAddApplication (int param0, int param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), param0, param1);
}
public int onRemoveApplication (int param0, int param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress (), param0, param1);
}
}
