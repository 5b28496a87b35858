/*
 * Lets the caller fire ten application event notifications on a wrapped interface pointer, each
 * bound to a slot one to ten past IUnknown1.LAST_METHOD_ID. Most methods pass their int arguments
 * straight through. The two string methods first copy the Java string into a character array.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IRemoteDebugApplicationEvents extends IUnknown1 {
			
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 10;

	public IRemoteDebugApplicationEvents(int address) {
		super(address);
	}

	public int OnConnectDebugger(int debugger) {
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), debugger);
	}

	public int OnDisconnectDebugger() {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress());
	}

	public int OnSetName(String name) {
		char[] chars = null;
		if (name != null) {
			int length = name.length();
			// One extra element stays zero, so the array ends in a null terminator: for "abc" the
			// array holds four chars and the last is 0. A null name is passed as a null array.
			chars = new char [length + 1];
			name.getChars(0, length, chars, 0);
		}
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), chars);
	}

	public int OnDebugOutput(String output) {
		char[] chars = null;
		if (output != null) {
			int length = output.length();
			chars = new char [length + 1];
			// Same null-terminated copy as in OnSetName.
			output.getChars(0, length, chars, 0);
		}

		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress(), chars);
	}

	public int OnClose() {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, getAddress());
	}

	public int OnEnterBreakPoint(int prdat) {
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 6, getAddress(), prdat);
	}

	public int OnLeaveBreakPoint(int prdat) {
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 7, getAddress(), prdat);
	}

	public int OnCreateThread(int rdat) {
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 8, getAddress(), rdat);
	}

	public int OnDestroyThread(int rdat) {
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 9, getAddress(), rdat);
	}

	public int OnBreakFlagChange(int abf, int rda) {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 10, getAddress(), abf, rda);
	}
}
