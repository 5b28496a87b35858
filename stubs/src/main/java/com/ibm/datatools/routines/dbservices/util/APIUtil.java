// Stand-in for the data tools' routine API utility (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.db.models.db2.impl.DB2UserDefinedFunctionImpl;

/**
 * Routine services of the data tools. The server catalog queries for valid breakpoint lines and
 * the recompiling of routines for debugging are not part of this stand-in: no valid-line
 * information is known (callers read an empty list) and a recompile is not done.
 */
public class APIUtil {

	/** the annotation (and its detail key) that marks a routine whose debug setting changed */
	public static final String ROUTINE_FORDEBUG_CHANGE = "forDebugChange"; //$NON-NLS-1$

	private static final String DEBUG_ROLE = "SYSDEBUG"; //$NON-NLS-1$

	/**
	 * @return the comma-separated line numbers where the routine can stop; empty when unknown
	 */
	public static String getValidBreakpointLinesForRoutine(String routineType, String schema, String specificName,
			String name, String moduleName, String parentRid, ConnectionInfo conInfo, Object monitor) {
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the comma-separated line numbers where the routine can stop; empty when unknown
	 */
	public static String getValidBreakpointLinesStrForRoutine(Routine routine, ConnectionInfo conInfo, String routineType,
			Object monitor) {
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return whether the server is DB2 for Linux, UNIX and Windows 10.1 fix pack 2 or later, where
	 *         debugging SQL routines needs the debug role and routines compiled for debug
	 */
	public static boolean isDB2FP2(DB2Version version) {
		return version != null && version.isUNO() && version.isAtLeast(10, 1, 2);
	}

	/**
	 * An SQL function whose body is a single RETURN or a BEGIN ATOMIC compound is inlined by the
	 * server and cannot be stepped through; one with a plain BEGIN ... END body is compiled.
	 */
	public static boolean isInlineUDF(String specificName, DB2UserDefinedFunctionImpl udf, ConnectionInfo conInfo) {
		if (udf == null || udf.getSource() == null || udf.getSource().getBody() == null)
			return false;
		if (!"SQL".equalsIgnoreCase(udf.getLanguage())) //$NON-NLS-1$
			return false;
		String body = udf.getSource().getBody().toUpperCase().replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$
		int begin = body.indexOf(" BEGIN "); //$NON-NLS-1$
		return begin < 0 || body.startsWith(" BEGIN ATOMIC", begin); //$NON-NLS-1$
	}

	/**
	 * Checks that the session user holds the debug role; if not, tells the user with the given
	 * message. When the server can't be asked, the check is left to the server.
	 */
	public static boolean checkDebugRole(Routine routine, ConnectionInfo conInfo, final String msg, final String title) {
		Connection con = conInfo == null ? null : conInfo.getSharedConnection();
		if (con == null)
			return true;
		boolean granted = true;
		try {
			PreparedStatement stmt = con.prepareStatement("VALUES VERIFY_ROLE_FOR_USER(SESSION_USER, ?, 'Y')"); //$NON-NLS-1$
			try {
				stmt.setString(1, DEBUG_ROLE);
				ResultSet rs = stmt.executeQuery();
				if (rs.next())
					granted = rs.getInt(1) == 1;
				rs.close();
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			return true;
		}
		if (!granted) {
			Display display = Display.getDefault();
			display.syncExec(() -> MessageDialog.openError(display.getActiveShell(), title, msg));
		}
		return granted;
	}

	/**
	 * Recompiling a routine for debugging is not part of this stand-in; it reports that the
	 * routine was not recompiled.
	 */
	public static boolean compileRoutine(Routine routine, ConnectionInfo conInfo) {
		return false;
	}
}
