// Stand-in for SWT's Windows-only OS layer (org.eclipse.swt.internal.win32.OS): only the members this program calls.
// This machine has no Windows API: interface calls answer E_NOTIMPL, no window is known, and there is no native
// memory to copy to or from.
package org.eclipse.swt.internal.win32;

public class OS {
	/** E_NOTIMPL: there is no COM object behind any address here. */
	public static int VtblCall(int fnNumber, int ppVtbl, Object... args) {
		return 0x80004001;
	}

	public static final int GMEM_FIXED = 0x0000;
	public static final int GMEM_ZEROINIT = 0x0040;
	public static final int GPTR = GMEM_FIXED | GMEM_ZEROINIT;

	/** There is no native heap here: the allocation fails (0), as GlobalAlloc reports failure. */
	public static int GlobalAlloc(int uFlags, int dwBytes) {
		return 0;
	}

	/** Nothing is ever allocated, so there is nothing to free; returns 0 as GlobalFree does on success. */
	public static int GlobalFree(int hMem) {
		return 0;
	}

	/** No native memory: nothing is copied. */
	public static void MoveMemory(int Destination, int[] Source, int Length) {
	}

	/** No native memory: nothing is copied. */
	public static void MoveMemory(int[] Destination, int Source, int Length) {
	}

	/** No native memory: nothing is copied. */
	public static void MoveMemory(char[] Destination, int Source, int Length) {
	}

	/** No window exists here; 0 is what Windows answers for an unknown window. */
	public static int GetWindowThreadProcessId(int hWnd, int[] lpdwProcessId) {
		if (lpdwProcessId != null && lpdwProcessId.length > 0)
			lpdwProcessId[0] = 0;
		return 0;
	}
}
