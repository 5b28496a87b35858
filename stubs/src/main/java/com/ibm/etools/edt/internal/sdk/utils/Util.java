// Stand-in for the EGL development tools (outside code, not on any registry): Util, only the members this program calls.
package com.ibm.etools.edt.internal.sdk.utils;

public class Util {
	private static boolean systemPackagesInitialized;

	/** Marks the system parts as loaded; the compiler that reads them is not rebuilt here. */
	public static synchronized void initializeSystemPackages() {
		systemPackagesInitialized = true;
	}

	public static synchronized boolean areSystemPackagesInitialized() {
		return systemPackagesInitialized;
	}
}
