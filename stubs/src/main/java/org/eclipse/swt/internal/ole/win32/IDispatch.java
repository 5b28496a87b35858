// Stand-in for SWT's Windows-only IDispatch wrapper (org.eclipse.swt.internal.ole.win32.IDispatch): only the members this program calls.
package org.eclipse.swt.internal.ole.win32;

public class IDispatch extends IUnknown {
	public IDispatch(int address) {
		super(address);
	}

	public int GetIDsOfNames(GUID riid, String[] rgszNames, int cNames, int lcid, int[] rgDispId) {
		return COM.VtblCall(5, address, riid, rgszNames, cNames, lcid, rgDispId);
	}

	public int Invoke(int dispIdMember, GUID riid, int lcid, int dwFlags, DISPPARAMS pDispParams, int pVarResult, int pExcepInfo, int[] pArgErr) {
		return COM.VtblCall(6, address, dispIdMember, riid, lcid, dwFlags, pDispParams, pVarResult, pExcepInfo, pArgErr);
	}
}
