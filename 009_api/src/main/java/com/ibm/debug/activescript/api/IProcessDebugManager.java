/*
 * Forwards five calls on a wrapped interface pointer to vtable slots one to five past
 * IUnknown1.LAST_METHOD_ID, returning each integer result unchanged and adding no checks of its
 * own.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IProcessDebugManager extends IUnknown1 {
			
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 5;
	
public IProcessDebugManager(int address) {
	super(address);
}
public int CreateApplication (int[] param0) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), param0);
}
public int GetDefaultApplication (int[] param0) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress (), param0);
}
public int AddApplication (int param0, int[] param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress (), param0, param1);
}
public int RemoveApplication (int param0) {
	// Takes a single int and goes through OS.VtblCall rather than COM.VtblCall, as every call with
	// one int argument in these files does.
	return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress (), param0);
}
public int CreateDebugDocumentHelper (int param0, int[] param1) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, getAddress (), param0, param1);
}
}
