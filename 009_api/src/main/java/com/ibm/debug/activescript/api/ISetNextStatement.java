package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

/** IDL methods:
 * interface ISetNextStatement: IUnknown
 * {
 *	 HRESULT CanSetNextStatement([in]IDebugStackFrame * psf,[in]IDebugCodeContext * pdcc);
 *   HRESULT SetNextStatement([in]IDebugStackFrame * psf, [in] IDebugCodeContext * pdcc);
 * }
 */

public class ISetNextStatement extends IUnknown1 {

	/**
	 * Slots follow IDL order, with CanSetNextStatement at +1 and SetNextStatement at +2.
	 * Reordering the IDL methods would call the wrong vtable entry.
	 */
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 2;
	
	public ISetNextStatement(int theDispatch) {
		super(theDispatch);
	}
	
	/**
	 * @param psf
	 * @param pdcc
	 * @return integer result
	 */
	public int CanSetNextStatement(int psf, int pdcc){
		// Returns the HRESULT. psf and pdcc are raw interface addresses.
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), psf, pdcc);
	}

	/**
	 * @param psf
	 * @param pdcc
	 * @return integer result
	 */
	public int SetNextStatement(int psf, int pdcc){
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), psf, pdcc);
	}



}
