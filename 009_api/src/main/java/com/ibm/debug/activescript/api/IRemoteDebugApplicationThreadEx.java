/*
 * Wraps an interface pointer with one method, EnumGlobalExpressionContexts, called through vtable
 * slot 3, right after the three IUnknown slots; the enumerator pointer comes back in pedec[0].
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

/** IDL interface methods:
 interface IRemoteDebugApplicationThreadEx : IUnknown
 {
  HRESULT EnumGlobalExpressionContexts([out] IEnumDebugExpressionContexts2 REF *ppedec);
 }; */

public class IRemoteDebugApplicationThreadEx extends IUnknown1 {
	
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 1;
	
	public IRemoteDebugApplicationThreadEx(int aComObject) {
		super(aComObject);
	}
	
	public int EnumGlobalExpressionContexts(int pedec[]) {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), pedec);	
	}
}
