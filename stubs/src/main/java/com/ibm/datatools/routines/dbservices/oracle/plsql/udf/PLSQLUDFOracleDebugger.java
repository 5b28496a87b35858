// Stand-in for the data tools' routine services for Oracle (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.oracle.plsql.udf;

import java.sql.Connection;

/**
 * Holds the database session that runs a PL/SQL function being debugged: the session the
 * debugger prepared as debug target, so the run goes through that session.
 */
public class PLSQLUDFOracleDebugger {

	private static Connection targetSession;

	public static synchronized void setTargetSession(Connection session) {
		targetSession = session;
	}

	public static synchronized Connection getTargetSession() {
		return targetSession;
	}
}
