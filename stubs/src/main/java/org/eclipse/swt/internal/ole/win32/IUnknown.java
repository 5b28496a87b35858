// Stand-in for SWT's Windows-only IUnknown wrapper (org.eclipse.swt.internal.ole.win32.IUnknown): only the members this program calls.
// Its calls go through COM.VtblCall, which reports that no COM object answers on this machine.
package org.eclipse.swt.internal.ole.win32;

public class IUnknown {
	int address;

	public IUnknown(int address) {
		this.address = address;
	}

	public int AddRef() {
		return COM.VtblCall(1, address);
	}

	public int getAddress() {
		return address;
	}

	public int QueryInterface(GUID riid, int[] ppvObject) {
		if (ppvObject != null && ppvObject.length > 0)
			ppvObject[0] = 0;
		return COM.VtblCall(0, address, riid, ppvObject);
	}

	public int Release() {
		return COM.VtblCall(2, address);
	}
}
