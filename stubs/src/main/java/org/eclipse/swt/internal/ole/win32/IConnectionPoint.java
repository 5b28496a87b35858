// Stand-in for SWT's Windows-only IConnectionPoint wrapper (org.eclipse.swt.internal.ole.win32.IConnectionPoint): only the members this program calls.
package org.eclipse.swt.internal.ole.win32;

public class IConnectionPoint extends IUnknown {
	public IConnectionPoint(int address) {
		super(address);
	}

	public int Advise(int pUnk, int[] pdwCookie) {
		return COM.VtblCall(5, address, pUnk, pdwCookie);
	}

	public int Unadvise(int dwCookie) {
		return COM.VtblCall(6, address, dwCookie);
	}
}
