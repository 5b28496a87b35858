// Stand-in for SWT's Windows-only COMObject (org.eclipse.swt.internal.ole.win32.COMObject): only the members this program calls.
// SWT builds a native function table whose slots call methodN; this machine has no COM runtime, so no table
// is built, the object has no native address (0) and nothing outside ever calls it.
package org.eclipse.swt.internal.ole.win32;

public class COMObject {
	private final int[] argCounts;

	public COMObject(int[] argCounts) {
		this.argCounts = argCounts.clone();
	}

	public int getAddress() {
		return 0;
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
