// Stand-in for the data tools' routine utility (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.util;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

import com.ibm.datatools.common.util.DB2Version;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Server kind and level checks of a connection, read from its DB2Version: UNO is DB2 for Linux,
 * UNIX and Windows, DBZOS is DB2 for z/OS and DB400 is DB2 for i.
 */
public class Utility {

	private static DB2Version version(ConnectionInfo conInfo) {
		return conInfo == null ? null : DB2Version.getSharedInstance(conInfo);
	}

	/** Whether the server is IBM Cloudscape (Derby). */
	public static boolean isIBMCloudscape(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isDerby();
	}

	public static boolean isUNO(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isUNO();
	}

	public static boolean isDBZOS(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isDB390();
	}

	public static boolean isUNOV82AndAbove(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isUNO() && v.isAtLeast(8, 2);
	}

	public static boolean isUNOV9AndAbove(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isUNO() && v.isAtLeast(9);
	}

	public static boolean isDBZOSV8AndAbove(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isDB390() && v.isAtLeast(8);
	}

	public static boolean isDBZOSV8AndBelow(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isDB390() && v.isAtMost(8);
	}

	public static boolean isDBZOSV9AndAbove(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isDB390() && v.isAtLeast(9);
	}

	public static boolean isDB400V54AndAbove(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isDB400() && v.isAtLeast(5, 4);
	}

	/**
	 * A version 8 server whose level has the unified debugger: DB2 for Linux, UNIX and Windows
	 * 8.2.
	 */
	public static boolean isV8WithUnifiedDebuggerSupport(ConnectionInfo conInfo) {
		DB2Version v = version(conInfo);
		return v != null && v.isUNO() && v.getVersion() == 8 && v.isAtLeast(8, 2);
	}

	/**
	 * Whether the debugger can debug the routine: an SQL or PL/SQL routine (one whose language is
	 * not given counts as such). The connection, when given, is not needed for that.
	 */
	public static boolean isDebuggable(Routine routine, ConnectionInfo conInfo) {
		if (routine == null)
			return false;
		String lang = routine.getLanguage();
		return lang == null || lang.length() == 0 || "SQL".equalsIgnoreCase(lang) || "PLSQL".equalsIgnoreCase(lang) //$NON-NLS-1$ //$NON-NLS-2$
				|| "PL/SQL".equalsIgnoreCase(lang); //$NON-NLS-1$
	}
}
