package com.ibm.debug.activescript.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.win32.OS;

/**
 * The COM calls and class/interface ids the Active Script debugger needs beyond SWT's COM layer.
 * Interface calls go through that layer; where it holds no object (no debug manager, no browser
 * cache), the calls report failure and callers take their error paths.
 */
public class DebugCOM {

	/** A GUID parsed from its registry form "{xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx}"; null if malformed. */
	public static GUID IIDFromString(String lpsz) {
		GUID guid = new GUID();
		char[] chars = new char[lpsz.length() + 1];
		lpsz.getChars(0, lpsz.length(), chars, 0);
		if (COM.IIDFromString(chars, guid) != COM.S_OK)
			return null;
		return guid;
	}

	public static final GUID IIDWebBrowser2 = IIDFromString("{D30C1661-CDAF-11D0-8A3E-00C04FC9E26E}"); //$NON-NLS-1$
	public static final GUID IIDWebBrowserEvents2 = IIDFromString("{34A715A0-6587-11D0-924A-0020AFC7AC4D}"); //$NON-NLS-1$
	public static final GUID CLSIDShellWindows = IIDFromString("{9BA05972-F6A8-11CF-A442-00A0C90A8F39}"); //$NON-NLS-1$
	public static final GUID IIDShellWindows = IIDFromString("{85CB6900-4D95-11CF-960C-0080C7F4EE85}"); //$NON-NLS-1$
	public static final GUID CLSIDMachineDebugManager = IIDFromString("{0C0A3666-30C9-11D0-8F20-00805F2CD064}"); //$NON-NLS-1$
	public static final GUID IIDMachineDebugManager = IIDFromString("{51973C2C-CB0C-11D0-B5C9-00A0244A0E7A}"); //$NON-NLS-1$
	public static final GUID CLSIDProcessDebugManager = IIDFromString("{78A51822-51F4-11D0-8F20-00805F2CD064}"); //$NON-NLS-1$
	public static final GUID IIDProcessDebugManager = IIDFromString("{51973C2F-CB0C-11D0-B5C9-00A0244A0E7A}"); //$NON-NLS-1$

	/** Calls slot fnNumber of the interface at ppVtbl with the given arguments. */
	public static int VtblCall(int fnNumber, int ppVtbl, Object... args) {
		return COM.VtblCall(fnNumber, ppVtbl, args);
	}

	/** Calls slot fnNumber, a method without arguments whose result is a BOOL (TRUE = 1), not an HRESULT. */
	public static boolean VtblCall(int fnNumber, int ppVtbl) {
		return COM.VtblCall(fnNumber, ppVtbl) == 1;
	}

	/**
	 * Initializes COM for the calling thread (dwCoInit: 2 = apartment threaded). The COM library
	 * is part of the Windows host; without it this answers E_NOTIMPL.
	 */
	public static int CoInitializeEx(int dwCoInit) {
		return COM.E_NOTIMPL;
	}

	public static void CoUninitialize() {
	}

	/**
	 * Creates the script site object that hands the debug application at debugAppAddress to a
	 * script engine: its IActiveScriptSiteDebug answers GetApplication. Returns its address.
	 */
	public static int CreateScriptSite(final int debugAppAddress) {
		final COMObject siteDebug = new COMObject(new int[] {2, 0, 0, 4, 1, 1, 3}) {
			public int method0(int[] args) {
				OS.MoveMemory(args[1], new int[] {getAddress()}, 4);
				return COM.S_OK;
			}

			public int method4(int[] args) {
				OS.MoveMemory(args[0], new int[] {debugAppAddress}, 4);
				return COM.S_OK;
			}
		};
		COMObject site = new COMObject(new int[] {2, 0, 0, 1, 4, 1, 2, 1, 1, 0, 0}) {
			public int method0(int[] args) {
				GUID riid = new GUID();
				COM.MoveMemory(riid, args[0], GUID.sizeof);
				int address = COM.IsEqualGUID(riid, IActiveScriptSiteDebug.IIDIActiveScriptSiteDebug) ? siteDebug.getAddress() : getAddress();
				OS.MoveMemory(args[1], new int[] {address}, 4);
				return COM.S_OK;
			}
		};
		return site.getAddress();
	}

	/** Reads the BSTR at address (its byte length stands in the 4 bytes before it); null for 0. */
	public static String GetStringFromAddress(int address) {
		if (address == 0)
			return null;
		int[] length = new int[1];
		OS.MoveMemory(length, address - 4, 4);
		char[] buffer = new char[length[0] / 2];
		OS.MoveMemory(buffer, address, length[0]);
		return new String(buffer);
	}

	/**
	 * The text of the document at fileOrUrl (a file path or a URL), decoded with the given code
	 * page (65001 UTF-8, 1200 UTF-16LE, 1201 UTF-16BE, 28591 ISO-8859-1, 1252 windows-1252; others
	 * the platform default). Null when it cannot be read.
	 */
	public static String GetDebugDocumentText(String fileOrUrl, int encoding) {
		InputStream in = null;
		try {
			File file = new File(fileOrUrl);
			if (file.isFile())
				in = new FileInputStream(file);
			else
				in = new URL(fileOrUrl).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			String charset;
			switch (encoding) {
				case 65001 : charset = "UTF-8"; break; //$NON-NLS-1$
				case 1200 : charset = "UTF-16LE"; break; //$NON-NLS-1$
				case 1201 : charset = "UTF-16BE"; break; //$NON-NLS-1$
				case 28591 : charset = "ISO-8859-1"; break; //$NON-NLS-1$
				case 1252 : charset = "windows-1252"; break; //$NON-NLS-1$
				default : return out.toString();
			}
			return out.toString(charset);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The name of the browser cache file that holds url, null when the cache has no entry. There is
	 * no browser cache without the Windows internet layer, so no entry is found.
	 */
	public static String RetrieveUrlCacheEntryFileName(String url) {
		return null;
	}

	/** Unlocks the cache entry of url; returns the name unlocked, null when there is no entry. */
	public static String UnlockCacheFile(String url) {
		return RetrieveUrlCacheEntryFileName(url);
	}
}
