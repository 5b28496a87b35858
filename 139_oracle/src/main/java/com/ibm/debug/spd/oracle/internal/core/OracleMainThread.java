package com.ibm.debug.spd.oracle.internal.core;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Prepares the target session of an Oracle debug session: the session that runs the
 * routine is initialized for DBMS_DEBUG and switched to debug mode; the debug session id
 * it returns is what OracleDebugThread attaches to.
 */
public class OracleMainThread
{
	private static OracleMainThread instance;

	private OracleMainThread()
	{
	}

	public static synchronized OracleMainThread getInstance()
	{
		if (instance == null)
			instance = new OracleMainThread();
		return instance;
	}

	/**
	 * Initializes the target session for debugging the routine procName (in package pkgName,
	 * if any) and returns its debug session id.
	 */
	public String startTarget(String procName, String pkgName, Connection targetSession) throws SQLException
	{
		String targetID;
		CallableStatement init = targetSession.prepareCall("{? = call dbms_debug.initialize()}"); //$NON-NLS-1$
		try {
			init.registerOutParameter(1, Types.VARCHAR);
			init.execute();
			targetID = init.getString(1);
		} finally {
			init.close();
		}
		CallableStatement on = targetSession.prepareCall("begin dbms_debug.debug_on(); end;"); //$NON-NLS-1$
		try {
			on.execute();
		} finally {
			on.close();
		}
		SPDUtils.println("target session " + targetID + " started for " //$NON-NLS-1$ //$NON-NLS-2$
				+ ((pkgName != null && pkgName.length() != 0) ? pkgName + "." : "") + procName); //$NON-NLS-1$ //$NON-NLS-2$
		return targetID;
	}
}
