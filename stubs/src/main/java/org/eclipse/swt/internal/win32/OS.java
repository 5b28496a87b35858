// Stand-in for SWT's Windows-only OS layer (org.eclipse.swt.internal.win32.OS): only the members this program calls.
// This machine has no Windows API: interface calls go to the COM stand-in (COM.VtblCall), no window is known, and
// native memory is a heap of bytes kept here, which addresses index.
package org.eclipse.swt.internal.win32;

public class OS {
	/** A call through an interface's function table, answered by the COM stand-in. */
	public static int VtblCall(int fnNumber, int ppVtbl, Object... args) {
		return org.eclipse.swt.internal.ole.win32.COM.VtblCall(fnNumber, ppVtbl, args);
	}

	private static java.nio.ByteBuffer heap = java.nio.ByteBuffer.allocate(1 << 16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
	private static int heapTop = 16;

	/** Whether address to address + length lies in allocated memory; other addresses copy nothing. */
	private static boolean valid(int address, int length) {
		return address > 0 && length >= 0 && address + length <= heapTop;
	}

	public static final int GMEM_FIXED = 0x0000;
	public static final int GMEM_ZEROINIT = 0x0040;
	public static final int GPTR = GMEM_FIXED | GMEM_ZEROINIT;

	/** Allocates dwBytes of zeroed memory on the heap (blocks are not reused); returns its address. */
	public static synchronized int GlobalAlloc(int uFlags, int dwBytes) {
		int size = (Math.max(dwBytes, 1) + 3) & ~3;
		if (heapTop + size > heap.capacity()) {
			java.nio.ByteBuffer bigger = java.nio.ByteBuffer.allocate(2 * (heapTop + size)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			bigger.put(heap.array(), 0, heapTop);
			heap = bigger;
		}
		int address = heapTop;
		heapTop += size;
		return address;
	}

	/** Blocks are not reused; returns 0 as GlobalFree does on success. */
	public static int GlobalFree(int hMem) {
		return 0;
	}

	public static synchronized void MoveMemory(int Destination, int[] Source, int Length) {
		for (int i = 0; valid(Destination, Length) && i < Length / 4; i++)
			heap.putInt(Destination + 4 * i, Source[i]);
	}

	public static synchronized void MoveMemory(int[] Destination, int Source, int Length) {
		for (int i = 0; valid(Source, Length) && i < Length / 4; i++)
			Destination[i] = heap.getInt(Source + 4 * i);
	}

	public static synchronized void MoveMemory(int Destination, byte[] Source, int Length) {
		for (int i = 0; valid(Destination, Length) && i < Length; i++)
			heap.put(Destination + i, Source[i]);
	}

	public static synchronized void MoveMemory(int Destination, char[] Source, int Length) {
		for (int i = 0; valid(Destination, Length) && i < Length / 2; i++)
			heap.putChar(Destination + 2 * i, Source[i]);
	}

	public static synchronized void MoveMemory(char[] Destination, int Source, int Length) {
		for (int i = 0; valid(Source, Length) && i < Length / 2; i++)
			Destination[i] = heap.getChar(Source + 2 * i);
	}

	public static final int CP_ACP = 0;

	/** Converts the chars (up to the first '\0' when cchWideChar is -1, which is converted too) to this machine's
	 *  native encoding; returns the bytes needed when cbMultiByte is 0, else the bytes written (0 if they do not fit). */
	public static int WideCharToMultiByte(int CodePage, int dwFlags, char[] lpWideCharStr, int cchWideChar,
			byte[] lpMultiByteStr, int cbMultiByte, byte[] lpDefaultChar, boolean[] lpUsedDefaultChar) {
		int count = cchWideChar;
		if (count == -1)
			for (count = 0; count < lpWideCharStr.length && lpWideCharStr[count++] != 0;);
		byte[] bytes = new String(lpWideCharStr, 0, count).getBytes(java.nio.charset.Charset.forName(System.getProperty("native.encoding")));
		if (cbMultiByte == 0)
			return bytes.length;
		if (bytes.length > cbMultiByte)
			return 0;
		System.arraycopy(bytes, 0, lpMultiByteStr, 0, bytes.length);
		return bytes.length;
	}

	/** No window exists here; 0 is what Windows answers for an unknown window. */
	public static int GetWindowThreadProcessId(int hWnd, int[] lpdwProcessId) {
		if (lpdwProcessId != null && lpdwProcessId.length > 0)
			lpdwProcessId[0] = 0;
		return 0;
	}
}
