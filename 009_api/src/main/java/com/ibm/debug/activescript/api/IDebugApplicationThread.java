/*
 * Wraps a debug application thread pointer and adds five vtable calls after those of the remote
 * thread wrapper it extends. Each method passes a slot number counted from that base's last slot,
 * along with the stored address, to a vtable-call helper and returns the result code. String
 * arguments are first copied into zero-terminated UTF-16 arrays, and a null string becomes a null
 * array.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugApplicationThread extends IRemoteDebugApplicationThread
{
	/**
	 * Subclasses number their own slots from this value, so it must equal the base's last slot
	 * plus the five methods defined here.
	 */
	protected static final int LAST_METHOD_ID = IRemoteDebugApplicationThread.LAST_METHOD_ID + 5;

	public IDebugApplicationThread(int address)
	{
		super(address);
	}

	public int SynchronousCallIntoThread(int psct, int dwParam1, int dwParam2,
			int dwParam3)
	{
		return DebugCOM.VtblCall(IRemoteDebugApplicationThread.LAST_METHOD_ID + 1, this.getAddress(), psct,
				dwParam1, dwParam2, dwParam3);
	}

	public int QueryIsCurrentThread()
	{
		return COM.VtblCall(IRemoteDebugApplicationThread.LAST_METHOD_ID + 2, this.getAddress());
	}

	public int QueryIsDebuggerThread()
	{
		return COM.VtblCall(IRemoteDebugApplicationThread.LAST_METHOD_ID + 3, this.getAddress());
	}

	public int SetDescription(String pstrDescription)
	{
		char[] _pstrDescription = null;
		if (pstrDescription != null)
		{
			int length = pstrDescription.length();
			// The extra element keeps Java's default zero and terminates the string, so "T1"
			// becomes {'T','1',0}.
			_pstrDescription = new char[length + 1];
			pstrDescription.getChars(0, length, _pstrDescription, 0);
		}
		return COM.VtblCall(IRemoteDebugApplicationThread.LAST_METHOD_ID + 4, this.getAddress(), _pstrDescription);
	}

	public int SetStateString(String pstrState)
	{
		char[] _pstrState = null;
		if (pstrState != null)
		{
			int length = pstrState.length();
			_pstrState = new char[length + 1];
			pstrState.getChars(0, length, _pstrState, 0);
		}
		return COM.VtblCall(IRemoteDebugApplicationThread.LAST_METHOD_ID + 5, this.getAddress(), _pstrState);
	}

}
