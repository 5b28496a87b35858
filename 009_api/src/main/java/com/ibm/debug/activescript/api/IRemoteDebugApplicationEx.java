/*
 * Forwards seven calls on a wrapped interface pointer to vtable slots one to seven past
 * IUnknown1.LAST_METHOD_ID, returning each integer status unchanged. The last two take a pointer
 * as a plain int and pass it through OS.VtblCall.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IRemoteDebugApplicationEx extends IUnknown1 {
			
	/**
	 * Ends at base plus seven, the slot of ReleaseFromSetProxyBlanket.
	 */
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 7;
	
public IRemoteDebugApplicationEx(int address) {
	super(address);
}
public int GetHostPid (int[] hostPid) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), hostPid);
}
public int GetHostMachineName (int[] host) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress (), host);
}
public int SetLocale (int lcid) {
	return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress (), lcid);
}
public int ForceStepMode (int newStepMode) {
	return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress (), newStepMode);
}
public int RevokeBreak () {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, getAddress ());
}

public int SetProxyBlanketAndAddRef(int unknown) {
	return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 6, getAddress (), unknown);
}
public int ReleaseFromSetProxyBlanket(int unknown)
{
	return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 7, getAddress (), unknown);
}
}
