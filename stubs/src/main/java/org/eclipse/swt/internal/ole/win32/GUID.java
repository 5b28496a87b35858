// Stand-in for SWT's Windows-only GUID structure (org.eclipse.swt.internal.ole.win32.GUID): only the members this program calls.
package org.eclipse.swt.internal.ole.win32;

public final class GUID {
	public int Data1;
	public short Data2;
	public short Data3;
	public byte[] Data4 = new byte[8];
	public static final int sizeof = 16;
}
