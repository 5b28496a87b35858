/*
 * Extends the SWT IProvideClassInfo2 wrapper with two calls at absolute vtable slots five and six,
 * the slots that follow the five methods of IProvideClassInfo2, so no offset from IUnknown1 is
 * used.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.IProvideClassInfo2;

public class IProvideMultipleClassInfo extends IProvideClassInfo2 {
	
	static protected final int LAST_METHOD_ID = 6;
	
	public IProvideMultipleClassInfo (int address) {
		super (address);
	}
	
	public int GetMultiTypeInfoCount (int [] pcti) {
		return COM.VtblCall (5, getAddress(), pcti);
	}
	
	public int GetInfoOfIndex (int iti, int dwFlags, int [] pptiCoClass, int [] pdwTIFlags, int [] pcdispidReserved, int [] piidPrimary, int [] piidSource) {
		return DebugCOM.VtblCall (6, getAddress(), iti, dwFlags, pptiCoClass, pdwTIFlags, pcdispidReserved, piidPrimary, piidSource);
	}	
}
