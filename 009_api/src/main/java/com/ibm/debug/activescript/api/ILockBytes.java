/*
 * Wraps a COM interface pointer and exposes seven calls. Each call forwards its arguments
 * unchanged to a numbered vtable slot and returns that call's integer result. Slots are counted on
 * from IUnknown1.LAST_METHOD_ID, so the methods here sit directly after the inherited ones, in the
 * order shown.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class ILockBytes extends IUnknown1 {
			
	/**
	 * Last slot used here is base plus seven, the one for Stat, so a subclass can number its own
	 * slots after it.
	 */
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 7;
	
public ILockBytes(int address) {
	super(address);
}
public int ReadAt (int param0, int[] param1, int param2, int[] param3) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), param0, param1, param2, param3);
}
public int WriteAt (int param0, int param1, int param2, int[] param3) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress (), param0, param1, param2, param3);
}
public int Flush () {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress ());
}
public int SetSize (int param0) {
	return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress (), param0);
}
public int LockRegion (int param0, int param1, int param2) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, getAddress (), param0, param1, param2);
}
public int UnlockRegion (int param0, int param1, int param2) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 6, getAddress (), param0, param1, param2);
}
public int Stat (int[] param0, int param1) {
	return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 7, getAddress (), param0, param1);
}
}
