// Stand-in for SWT's Windows-only COMObject (org.eclipse.swt.internal.ole.win32.COMObject): only the members this program calls.
// SWT builds a native function table whose slots call methodN; here the COM stand-in gives the object an address
// and COM.VtblCall on that address calls methodN with the arguments as native values.
package org.eclipse.swt.internal.ole.win32;

public class COMObject {
	private final int[] argCounts;
	private final int address;

	public COMObject(int[] argCounts) {
		this.argCounts = argCounts.clone();
		address = COM.register(this);
	}

	public int getAddress() {
		return address;
	}

	/** Calls the method of slot index, as the function table does. */
	int call(int index, int[] args) {
		if (index >= argCounts.length)
			return COM.E_NOTIMPL;
		switch (index) {
			case 0: return method0(args);
			case 1: return method1(args);
			case 2: return method2(args);
			case 3: return method3(args);
			case 4: return method4(args);
			case 5: return method5(args);
			case 6: return method6(args);
			case 7: return method7(args);
			case 8: return method8(args);
			case 9: return method9(args);
			default: return COM.E_NOTIMPL;
		}
	}

	public void dispose() {
	}

	public int method0(int[] args) { return COM.E_NOTIMPL; }
	public int method1(int[] args) { return COM.E_NOTIMPL; }
	public int method2(int[] args) { return COM.E_NOTIMPL; }
	public int method3(int[] args) { return COM.E_NOTIMPL; }
	public int method4(int[] args) { return COM.E_NOTIMPL; }
	public int method5(int[] args) { return COM.E_NOTIMPL; }
	public int method6(int[] args) { return COM.E_NOTIMPL; }
	public int method7(int[] args) { return COM.E_NOTIMPL; }
	public int method8(int[] args) { return COM.E_NOTIMPL; }
	public int method9(int[] args) { return COM.E_NOTIMPL; }
}
