// Stand-in for the EGL development tools (outside code, not on any registry): InternUtil, only the members this program calls.
package com.ibm.etools.edt.internal.core.utils;

/** Interns identifiers case-insensitively, so equal names compare with ==. */
public class InternUtil {
	public static String intern(String s) {
		return s == null ? null : s.toLowerCase().intern();
	}
}
