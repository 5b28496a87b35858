package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

/**
 * A position in running code: its document context, and the breakpoint set there.
 */
public class IDebugCodeContext extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 2;

	// BREAKPOINT_STATE Enumeration
	public static final int BREAKPOINT_DELETED = 0;
	public static final int BREAKPOINT_DISABLED = 1;
	public static final int BREAKPOINT_ENABLED = 2;

	public IDebugCodeContext(int address) {
		super(address);
	}

	public int GetDocumentContext(int[] ppsc) {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), ppsc);
	}

	public int SetBreakPoint(int bps) {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), bps);
	}
}
