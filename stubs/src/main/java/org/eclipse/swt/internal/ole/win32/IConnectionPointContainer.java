// Stand-in for SWT's Windows-only IConnectionPointContainer wrapper (org.eclipse.swt.internal.ole.win32.IConnectionPointContainer): only the members this program calls.
package org.eclipse.swt.internal.ole.win32;

public class IConnectionPointContainer extends IUnknown {
	public IConnectionPointContainer(int address) {
		super(address);
	}

	public int FindConnectionPoint(GUID riid, int[] ppCP) {
		return COM.VtblCall(4, address, riid, ppCP);
	}
}
