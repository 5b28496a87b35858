/*
 * Exposes four calls on a wrapped interface pointer, each bound to a fixed vtable slot counted
 * from IUnknown1.LAST_METHOD_ID in declaration order, with results returned as the raw integer
 * status.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IPerPropertyBrowsing2 extends IUnknown1 {
			
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;
	
public IPerPropertyBrowsing2(int address) {
	super(address);
}
public int GetDisplayString (int param0, int[] param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), param0, param1);
}
public int MapPropertyToPage (int param0, int[] param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress (), param0, param1);
}
/**
 * Goes through DebugCOM.VtblCall with two array arguments, while the other three methods here use
 * COM.VtblCall.
 */
public int GetPredefinedStrings (int param0, int[] param1, int[] param2) {
	return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress (), param0, param1, param2);
}
public int SetPredefinedValue (int param0, int param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress (), param0, param1);
}
}
