// Stand-in for SWT's Windows-only COM layer (org.eclipse.swt.internal.ole.win32.COM): only the members this program calls.
// This machine has no COM runtime: objects live in this process, an address (on the heap of the OS stand-in) names
// each interface of an object, and VtblCall calls the object's slot. The classes registered are the script debugger's
// process and machine debug managers, the JScript and VBScript engines and the browser (ScriptEngine); any other class
// answers that it is not registered. Calls on a COMObject pass their arguments as native addresses.
package org.eclipse.swt.internal.ole.win32;

import org.eclipse.swt.internal.win32.OS;

public class COM {
	/** An interface of an object kept here: slot is the function table index. */
	interface Server {
		int call(int slot, Object[] args);
	}

	private static final java.util.Map<Integer, Object> objects = new java.util.concurrent.ConcurrentHashMap<Integer, Object>();

	/** Gives server (a Server or a COMObject) an address of its own. */
	static int register(Object server) {
		int address = OS.GlobalAlloc(0, 4);
		objects.put(Integer.valueOf(address), server);
		return address;
	}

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

	/** The class id of a registered program id (JScript, VBScript). */
	public static int CLSIDFromProgID(char[] lpszProgID, GUID pclsid) {
		String progId = new String(lpszProgID == null ? new char[0] : lpszProgID).replace("\0", ""); //$NON-NLS-1$ //$NON-NLS-2$
		GUID clsid = ScriptEngine.classId(progId);
		if (clsid == null)
			return CO_E_CLASSSTRING;
		pclsid.Data1 = clsid.Data1;
		pclsid.Data2 = clsid.Data2;
		pclsid.Data3 = clsid.Data3;
		pclsid.Data4 = clsid.Data4.clone();
		return S_OK;
	}

	/** Creates an object of a registered class; ppv is cleared as COM does on failure. */
	public static int CoCreateInstance(GUID rclsid, int pUnkOuter, int dwClsContext, GUID riid, int[] ppv) {
		int address = ScriptEngine.create(rclsid);
		if (ppv != null && ppv.length > 0)
			ppv[0] = address;
		return address == 0 ? REGDB_E_CLASSNOTREG : S_OK;
	}

	/**
	 * A call through slot fnNumber of the interface at ppVtbl. A COMObject gets its arguments as native values: an
	 * int[] as the address of a copy that is read back after the call, a GUID or char[] as the address of a copy.
	 */
	public static int VtblCall(int fnNumber, int ppVtbl, Object... args) {
		Object target = objects.get(Integer.valueOf(ppVtbl));
		if (target instanceof Server)
			return ((Server) target).call(fnNumber, args);
		if (!(target instanceof COMObject))
			return E_NOTIMPL;
		int[] values = new int[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			if (arg instanceof Integer) {
				values[i] = ((Integer) arg).intValue();
			} else if (arg instanceof int[]) {
				values[i] = OS.GlobalAlloc(0, 4 * ((int[]) arg).length);
				OS.MoveMemory(values[i], (int[]) arg, 4 * ((int[]) arg).length);
			} else if (arg instanceof char[]) {
				values[i] = OS.GlobalAlloc(0, 2 * ((char[]) arg).length);
				OS.MoveMemory(values[i], (char[]) arg, 2 * ((char[]) arg).length);
			} else if (arg instanceof GUID) {
				GUID guid = (GUID) arg;
				values[i] = OS.GlobalAlloc(0, GUID.sizeof);
				java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(GUID.sizeof).order(java.nio.ByteOrder.LITTLE_ENDIAN);
				bytes.putInt(guid.Data1).putShort(guid.Data2).putShort(guid.Data3).put(guid.Data4);
				bytes.flip();
				OS.MoveMemory(values[i], new int[] {bytes.getInt(), bytes.getInt(), bytes.getInt(), bytes.getInt()}, GUID.sizeof);
			}
		}
		int hr = ((COMObject) target).call(fnNumber, values);
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof int[])
				OS.MoveMemory((int[]) args[i], values[i], 4 * ((int[]) args[i]).length);
		}
		return hr;
	}

	public static void MoveMemory(GUID Destination, int SourcePtr, int Length) {
		int[] words = new int[4];
		OS.MoveMemory(words, SourcePtr, GUID.sizeof);
		java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(GUID.sizeof).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 4; i++)
			bytes.putInt(words[i]);
		bytes.flip();
		Destination.Data1 = bytes.getInt();
		Destination.Data2 = bytes.getShort();
		Destination.Data3 = bytes.getShort();
		bytes.get(Destination.Data4);
	}

	/** No native memory: nothing is copied. */
	public static void MoveMemory(DISPPARAMS Destination, int SourcePtr, int Length) {
	}

	/** A BSTR: the characters up to the first '\0', after their byte length in the 4 bytes before the address. */
	public static int SysAllocString(char[] sz) {
		String s = new String(sz);
		if (s.indexOf('\0') >= 0)
			s = s.substring(0, s.indexOf('\0'));
		int address = OS.GlobalAlloc(0, 4 + 2 * s.length() + 2) + 4;
		OS.MoveMemory(address - 4, new int[] {2 * s.length()}, 4);
		OS.MoveMemory(address, s.toCharArray(), 2 * s.length());
		return address;
	}

	/** The heap does not reuse blocks, so there is nothing to free. */
	public static void SysFreeString(int bstr) {
	}

	/** Frees the string (VT_BSTR) or releases the interface (VT_DISPATCH, VT_UNKNOWN) of the VARIANT at pvarg and
	 *  leaves it empty. */
	public static int VariantClear(int pvarg) {
		int[] variant = new int[4];
		OS.MoveMemory(variant, pvarg, 16);
		short vt = (short) variant[0];
		if (vt == 8)
			SysFreeString(variant[2]);
		else if ((vt == 9 || vt == 13) && variant[2] != 0)
			VtblCall(2, variant[2]);
		OS.MoveMemory(pvarg, new int[] {0}, 4);
		return S_OK;
	}
}
