/*
 * Registers a fixed set of DB2 stored procedures in the DB2DEBUG schema, each an external C
 * routine, by building a CREATE PROCEDURE statement as text and running it on the given JDBC
 * connection. catalogDebugRoutines is the entry point: it issues eight of these creations in a
 * fixed order and turns any SQLException into a false result. Each create method stands alone. It
 * owns one Statement, closes it before returning, and lets SQLException reach its caller. The
 * class holds no state, so the create methods can be called in any order.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class V82Support {

	/**
	 * Returns true only when all eight CREATE statements complete without SQLException. The first
	 * failure skips every later creation and yields false, and procedures created before it are
	 * not dropped here. createRunSessionManager is not among these calls.
	 */
	public static boolean catalogDebugRoutines(Connection con) {
		boolean b = false;
		try {
			// The call order decides which procedures were issued after a partial failure: if the
			// fourth call throws, only the first three were run.
			createPSMD_SET_DEBUGINFO(con);
			createDBG_INITIALIZECLIENT(con);
			createDBG_TERMINATECLIENT(con);
			createDBG_SENDCLIENTREQUESTS(con);
			createDBG_SENDCLIENTCOMMANDS(con);
			createDBG_RECVCLIENTREPORTS(con);
			createDBG_ENDSESSIONMANAGER(con);
			createDBG_PINGSESSIONMANAGER(con);
			b = true;
		} catch (SQLException e) {
			// The exception is swallowed, so callers learn only the boolean, not which procedure
			// or SQL error caused the failure.
			b = false; 
		}
		return b;
	}
	
	public static void createPSMD_SET_DEBUGINFO(Connection con) throws SQLException {
		//CREATE PROCEDURE DB2DEBUG.PSMD_SET_DEBUGINFO (
		//	IN  DebugInfo VARCHAR(255), OUT RESULT INT)
		//	EXTERNAL NAME 'db2psmdr!sdbg_SetDebugInfo'
		//	SPECIFIC PSMD_SetDebugInfo
		//	NOT FENCED
		//	NOT DETERMINISTIC
		//	LANGUAGE C
		//	PARAMETER STYLE GENERAL
		//	CALLED ON NULL INPUT 
		StringBuffer sb = new StringBuffer();
		// Each appended fragment ends in a space, which separates it from the next clause once
		// joined; dropping one would merge two keywords into invalid SQL. The schema name is
		// fixed, not taken from the connection.
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".PSMD_SET_DEBUGINFO (")
		.append("IN  DebugInfo VARCHAR(255), OUT RESULT INT) ")
		.append("EXTERNAL NAME 'db2psmdr!sdbg_SetDebugInfo' ")
		.append("SPECIFIC PSMD_SetDebugInfo ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		// The statement is created outside the try, so if createStatement throws there is nothing
		// to close and the exception goes straight to the caller.
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			// Closing in finally releases the statement whether execute succeeds or throws, and an
			// execute failure still propagates after the close.
			stmt.close();
		}
	}
	
	/**
	 * Declares a host, a port, a request BLOB and an output reply BLOB, with each BLOB limited to
	 * 32K; the EXTERNAL NAME gives a library and an entry point separated by '!'.
	 */
	public static void createDBG_INITIALIZECLIENT(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_INITIALIZECLIENT ( ")
		.append("IN    HOST  VARCHAR(128), ")
		.append("IN    PORT  INT, ")
		.append("IN    XMLREQUEST BLOB(32K), ")
		.append("OUT   XMLREPLY BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_InitializeClient' ")
		.append("SPECIFIC DBG_INITIALIZECLI ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Uses the same parameter list as the initialize procedure but binds a different entry point
	 * and specific name.
	 */
	public static void createDBG_TERMINATECLIENT(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_TERMINATECLIENT ( ")
		.append("IN    HOST  VARCHAR(128), ")
		.append("IN    PORT  INT, ")
		.append("IN    XMLREQUEST BLOB(32K), ")
		.append("OUT   XMLREPLY BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_TerminateClient' ")
		.append("SPECIFIC DBG_TERMINATECLI ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Has the same four-parameter shape again; only the routine name, entry point and specific
	 * name differ.
	 */
	public static void createDBG_SENDCLIENTREQUESTS(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_SENDCLIENTREQUESTS ( ")
		.append("IN    HOST  VARCHAR(128), ")
		.append("IN    PORT  INT, ")
		.append("IN    XMLREQUEST BLOB(32K), ")
		.append("OUT   XMLREPLY BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_SendClientRequests' ")
		.append("SPECIFIC DBG_SENDCLIREQUEST ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Takes two extra input BLOBs after the request, giving five inputs and one output.
	 */
	public static void createDBG_SENDCLIENTCOMMANDS(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_SENDCLIENTCOMMANDS ( ")
		.append("IN    HOST  VARCHAR(128), ")
		.append("IN    PORT  INT, ")
		.append("IN    XMLREQUEST BLOB(32K), ")
		.append("IN    XMLDATA BLOB(32K), ")
		.append("IN    BINDATA BLOB(32K), ")
		.append("OUT   XMLREPLY BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_SendClientCommands' ")
		.append("SPECIFIC DBG_SENDCLICOMMAND ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Mirrors the commands procedure: one request BLOB goes in and three BLOBs come out.
	 */
	public static void createDBG_RECVCLIENTREPORTS(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_RECVCLIENTREPORTS ( ")
		.append("IN    HOST  VARCHAR(128), ")
		.append("IN    PORT  INT, ")
		.append("IN    XMLREQUEST BLOB(32K), ")
		.append("OUT   XMLREPLY BLOB(32K), ")
		.append("OUT   XMLDATA BLOB(32K), ")
		.append("OUT   BINDATA BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_RecvClientReports' ")
		.append("SPECIFIC DBG_RECVCLIREPORTS ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Has a shorter signature with no request BLOB: host and port go in, and one reply comes out.
	 */
	public static void createDBG_ENDSESSIONMANAGER(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_ENDSESSIONMANAGER ( ")
		.append("IN    HOST  VARCHAR(128), ")
		.append("IN  Port INT, ")
		.append("OUT XMLREPLY BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_EndSessionManager' ")
		.append("SPECIFIC DBG_ENDSESSIONMGR ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Uses the same signature as the end procedure.
	 */
	public static void createDBG_PINGSESSIONMANAGER(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_PINGSESSIONMANAGER ( ")
		.append("IN    HOST  VARCHAR(128), ")
		.append("IN  Port INT, ")
		.append("OUT XMLREPLY BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_PingSessionManager' ")
		.append("SPECIFIC DBG_PINGSESSIONMGR ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * Takes only a port and returns a reply, with no host parameter; catalogDebugRoutines does not
	 * call this method.
	 */
	public static void createRunSessionManager(Connection con) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_RUNSESSIONMANAGER (IN  Port INT, OUT XMLREPLY BLOB(32K)) ")
		.append("EXTERNAL NAME 'db2psmdr!dbgr_RunSessionManager' ")
		.append("SPECIFIC DBG_RUNSESSIONMGR ")
		.append("NOT FENCED ")
		.append("NOT DETERMINISTIC ")
		.append("LANGUAGE C ")
		.append("PARAMETER STYLE GENERAL ")
		.append("CALLED ON NULL INPUT ");
		Statement stmt = con.createStatement();
		try {
			stmt.execute(sb.toString());
		} finally {
			stmt.close();
		}
	}
}
