// Stand-in for SWT's Windows-only IProvideClassInfo2 wrapper (org.eclipse.swt.internal.ole.win32.IProvideClassInfo2): only the members this program calls.
package org.eclipse.swt.internal.ole.win32;

public class IProvideClassInfo2 extends IUnknown {
	public IProvideClassInfo2(int address) {
		super(address);
	}
}
