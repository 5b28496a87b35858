/*
 * Wraps a connection point COM pointer and calls its four methods through vtable slots 3 to 6,
 * after IUnknown's three.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class ISimpleConnectionPoint extends IUnknown1 {
	
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;

	public ISimpleConnectionPoint(int aComObject) {
		super(aComObject);
	}

	public int GetEventCount(int eventCountBuffer[]){
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1,this.getAddress(), eventCountBuffer);
	}
	
	/**
	 * The three output arrays go straight to the vtable call, together with the start index and
	 * the event count.
	 */
	public int DescribeEvents(int iEvent, int cEvent, int[]rgdispid, int[]rgcsi, int[]rgitypeinfo){
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2,this.getAddress(), iEvent, cEvent, rgdispid, rgcsi, rgitypeinfo);
	}
	
	/**
	 * On success the cookie lands in pdwCookie[0]; Unadvise takes that value to drop the same
	 * sink.
	 */
	public int Advise(int punk, int[]pdwCookie){
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3,this.getAddress(), punk, pdwCookie);
	}

	public int Unadvise(int pdwCookie){
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 4,this.getAddress(), pdwCookie);
	}

}
