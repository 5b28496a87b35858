// Stand-in for SWT's Windows-only DISPPARAMS structure (org.eclipse.swt.internal.ole.win32.DISPPARAMS): only the members this program calls.
package org.eclipse.swt.internal.ole.win32;

public final class DISPPARAMS {
	public int rgvarg;
	public int rgdispidNamedArgs;
	public int cArgs;
	public int cNamedArgs;
}
