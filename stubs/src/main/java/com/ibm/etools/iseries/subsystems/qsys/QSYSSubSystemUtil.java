// Stand-in for the IBM i subsystems plug-in's QSYSSubSystemUtil (outside code, not on any registry): helpers for QSYS names.
package com.ibm.etools.iseries.subsystems.qsys;

import java.util.Locale;

public class QSYSSubSystemUtil {

	private static final String NOT_IN_SEGMENT = "/\\:*?\"<>|%"; //$NON-NLS-1$

	/** @return the QSYS name as one path segment: characters a file name cannot hold are written as %XX */
	public static String escapeSegment(String name) {
		if (name == null) return null;
		StringBuilder b = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (NOT_IN_SEGMENT.indexOf(c) >= 0) b.append('%').append(String.format("%02X", (int) c)); //$NON-NLS-1$
			else b.append(c);
		}
		return b.toString();
	}

	/**
	 * @return true if the name, without any extension, is a name some local file systems keep
	 * for devices (CON, PRN, AUX, NUL, COM1-COM9, LPT1-LPT9), so no local file can have it
	 */
	public static boolean isDeviceName(String name) {
		if (name == null) return false;
		String base = name.toUpperCase(Locale.ROOT);
		int dot = base.indexOf('.');
		if (dot >= 0) base = base.substring(0, dot);
		if (base.equals("CON") || base.equals("PRN") || base.equals("AUX") || base.equals("NUL")) return true; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return base.length() == 4 && (base.startsWith("COM") || base.startsWith("LPT")) //$NON-NLS-1$ //$NON-NLS-2$
				&& base.charAt(3) >= '1' && base.charAt(3) <= '9';
	}
}
