// Stand-in for SWT's Windows-only COM layer (org.eclipse.swt.internal.ole.win32.COM): only the members this program calls.
// This machine has no COM runtime: object creation answers that the class is not registered, and interface
// calls answer E_NOTIMPL, so callers take their failure paths. Nothing is copied to or from native memory.
package org.eclipse.swt.internal.ole.win32;

public class COM {
	public static final int S_OK = 0;
	public static final int E_NOTIMPL = 0x80004001;
	public static final int E_NOINTERFACE = 0x80004002;
	public static final int E_FAIL = 0x80004005;
	public static final int E_INVALIDARG = 0x80070057;
	/** Returned by CoCreateInstance when no server is registered for the class. */
	public static final int REGDB_E_CLASSNOTREG = 0x80040154;
	/** Returned by CLSIDFromProgID when the program id is unknown. */
	public static final int CO_E_CLASSSTRING = 0x800401F3;

	public static final int CLSCTX_INPROC_SERVER = 1;
	public static final int CLSCTX_INPROC_HANDLER = 2;
	public static final int CLSCTX_LOCAL_SERVER = 4;
	public static final int LOCALE_USER_DEFAULT = 0x0400;
	public static final int DISPATCH_METHOD = 1;
	public static final int DISPATCH_PROPERTYGET = 2;

	public static final GUID IIDIUnknown = guid("{00000000-0000-0000-C000-000000000046}"); //$NON-NLS-1$
	public static final GUID IIDIDispatch = guid("{00020400-0000-0000-C000-000000000046}"); //$NON-NLS-1$
	public static final GUID IIDIConnectionPointContainer = guid("{B196B284-BAB4-101A-B69C-00AA00341D07}"); //$NON-NLS-1$

	/** Parses a registry-format GUID string "{xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx}" (no COM server is needed for this). */
	public static int IIDFromString(char[] lpsz, GUID lpiid) {
		String s = new String(lpsz).trim();
		if (s.indexOf('\0') >= 0)
			s = s.substring(0, s.indexOf('\0'));
		if (s.startsWith("{") && s.endsWith("}")) //$NON-NLS-1$ //$NON-NLS-2$
			s = s.substring(1, s.length() - 1);
		String[] parts = s.split("-"); //$NON-NLS-1$
		if (parts.length != 5 || parts[0].length() != 8 || parts[1].length() != 4 || parts[2].length() != 4
				|| parts[3].length() != 4 || parts[4].length() != 12)
			return E_INVALIDARG;
		try {
			lpiid.Data1 = (int) Long.parseLong(parts[0], 16);
			lpiid.Data2 = (short) Integer.parseInt(parts[1], 16);
			lpiid.Data3 = (short) Integer.parseInt(parts[2], 16);
			String rest = parts[3] + parts[4];
			for (int i = 0; i < 8; i++)
				lpiid.Data4[i] = (byte) Integer.parseInt(rest.substring(2 * i, 2 * i + 2), 16);
			return S_OK;
		} catch (NumberFormatException e) {
			return E_INVALIDARG;
		}
	}

	private static GUID guid(String s) {
		GUID guid = new GUID();
		IIDFromString(s.toCharArray(), guid);
		return guid;
	}

	public static boolean IsEqualGUID(GUID rguid1, GUID rguid2) {
		if (rguid1 == null || rguid2 == null)
			return rguid1 == rguid2;
		return rguid1.Data1 == rguid2.Data1 && rguid1.Data2 == rguid2.Data2 && rguid1.Data3 == rguid2.Data3
				&& java.util.Arrays.equals(rguid1.Data4, rguid2.Data4);
	}

	/** No class is registered on this machine. */
	public static int CLSIDFromProgID(char[] lpszProgID, GUID pclsid) {
		return CO_E_CLASSSTRING;
	}

	/** No COM server is registered on this machine; ppv is cleared as COM does on failure. */
	public static int CoCreateInstance(GUID rclsid, int pUnkOuter, int dwClsContext, GUID riid, int[] ppv) {
		if (ppv != null && ppv.length > 0)
			ppv[0] = 0;
		return REGDB_E_CLASSNOTREG;
	}

	/** A call through an interface's function table: there is no COM object behind any address here. */
	public static int VtblCall(int fnNumber, int ppVtbl, Object... args) {
		return E_NOTIMPL;
	}

	/** No native memory: nothing is copied. */
	public static void MoveMemory(GUID Destination, int SourcePtr, int Length) {
	}

	/** No native memory: nothing is copied. */
	public static void MoveMemory(DISPPARAMS Destination, int SourcePtr, int Length) {
	}

	/** There is no COM library to allocate a native string: 0, as SysAllocString reports running out of memory. */
	public static int SysAllocString(char[] sz) {
		return 0;
	}

	/** No native strings are ever handed out here, so there is nothing to free. */
	public static void SysFreeString(int bstr) {
	}
}
