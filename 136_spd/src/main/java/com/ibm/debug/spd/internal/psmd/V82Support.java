/*
 * Creates a fixed set of native debugger procedures in a DB2 database over a JDBC Connection,
 * issuing one CREATE PROCEDURE statement per procedure in the DB2DEBUG schema.
 * catalogDebugRoutines runs eight of the creators in a fixed order and turns the first
 * SQLException into a logged false result. Each creator builds its statement text, executes it on
 * a new Statement and closes that Statement in a finally block. createRunSessionManager is not
 * part of that sequence and runs only when called directly. No state is kept between calls.
 */
package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class V82Support { 
    
   /**
    * Stops at the first failing create: the later procedures are skipped, and those already
    * created stay in place because nothing here drops them. Only SQLException is caught, logged
    * and turned into false; any other exception reaches the caller. A true result means all eight
    * statements executed without an SQLException.
    */
   public static boolean catalogDebugRoutines(Connection con) {
      try {
         createPSMD_SET_DEBUGINFO(con);
         createDBG_INITIALIZECLIENT(con);
         createDBG_TERMINATECLIENT(con); 
         createDBG_SENDCLIENTREQUESTS(con); 
         createDBG_SENDCLIENTCOMMANDS(con); 
         createDBG_RECVCLIENTREPORTS(con); 
         createDBG_ENDSESSIONMANAGER(con); 
         createDBG_PINGSESSIONMANAGER(con);
         return true;
      } 
      catch (SQLException e) { 
         SPDUtils.logError(e); 
         return false; 
      } 
   }

 
   /**
    * Every creator has this shape. The clauses are chained into one string, and each fragment ends
    * in a space so adjacent keywords stay apart. EXTERNAL NAME binds the procedure to a native C
    * entry point. NOT FENCED, PARAMETER STYLE GENERAL and CALLED ON NULL INPUT are shared by all
    * nine creators, while the SPECIFIC name differs for each. This one takes a VARCHAR(255) string
    * in and returns an INT.
    */
   public static void createPSMD_SET_DEBUGINFO(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".PSMD_SET_DEBUGINFO (IN  DebugInfo VARCHAR(255), OUT RESULT INT) ").append("EXTERNAL NAME 'db2psmdr!sdbg_SetDebugInfo' ").append("SPECIFIC PSMD_SetDebugInfo ").append("NOT FENCED ").append("NOT DETERMINISTIC ").append("LANGUAGE C ")
            .append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
      Statement stmt = con.createStatement(); 
      try {
         stmt.execute(sb.toString()); 
      } finally {
         // Closing in finally releases the Statement whether execute succeeds or throws, so a
         // failed create still propagates its SQLException.
         stmt.close(); 
      }
    } 


   /**
    * Host, port and XML request go in as VARCHAR(128), INT and BLOB(32K), and the XML reply comes
    * back as an OUT BLOB(32K). The terminate and send-requests creators declare the same four
    * parameters.
    */
   public static void createDBG_INITIALIZECLIENT(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_INITIALIZECLIENT (").append(" IN    HOST  VARCHAR(128), IN    PORT  INT, IN    XMLREQUEST BLOB(32K), OUT   XMLREPLY BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_InitializeClient' ")
            .append("SPECIFIC DBG_INITIALIZECLI ").append("NOT FENCED ").append("NOT DETERMINISTIC ").append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
      Statement stmt = con.createStatement(); 
      try {
         stmt.execute(sb.toString()); 
      } finally {
         stmt.close(); 
      }
    } 


   public static void createDBG_TERMINATECLIENT(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_TERMINATECLIENT (").append(" IN    HOST  VARCHAR(128), IN    PORT  INT, IN    XMLREQUEST BLOB(32K), OUT   XMLREPLY BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_TerminateClient' ")
            .append("SPECIFIC DBG_TERMINATECLI ").append("NOT FENCED ").append("NOT DETERMINISTIC ").append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
      Statement stmt = con.createStatement();  
      try {
         stmt.execute(sb.toString()); 
      } finally {
         stmt.close(); 
      }
    } 


   public static void createDBG_SENDCLIENTREQUESTS(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_SENDCLIENTREQUESTS (").append(" IN    HOST  VARCHAR(128), IN    PORT  INT, IN    XMLREQUEST BLOB(32K), OUT   XMLREPLY BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_SendClientRequests' ")
            .append("SPECIFIC DBG_SENDCLIREQUEST ").append("NOT FENCED ").append("NOT DETERMINISTIC ").append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
      Statement stmt = con.createStatement();  
      try {
         stmt.execute(sb.toString()); 
      } finally {
         stmt.close(); 
      }
    } 


   /**
    * Differs from the request creators by two extra BLOB(32K) inputs, XMLDATA and BINDATA, placed
    * between XMLREQUEST and the OUT reply.
    */
   public static void createDBG_SENDCLIENTCOMMANDS(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_SENDCLIENTCOMMANDS (").append(" IN    HOST  VARCHAR(128), IN    PORT  INT, IN    XMLREQUEST BLOB(32K), IN    XMLDATA BLOB(32K), IN    BINDATA BLOB(32K), OUT   XMLREPLY BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_SendClientCommands' ")
            .append("SPECIFIC DBG_SENDCLICOMMAND ").append("NOT FENCED ").append("NOT DETERMINISTIC ").append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
      Statement stmt = con.createStatement();  
      try {
         stmt.execute(sb.toString()); 
      } finally {
         stmt.close(); 
      }
    } 

 
   /**
    * Mirrors the commands procedure: XMLDATA and BINDATA become OUT parameters after XMLREPLY, so
    * one call returns three BLOB(32K) values.
    */
   public static void createDBG_RECVCLIENTREPORTS(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_RECVCLIENTREPORTS (").append(" IN    HOST  VARCHAR(128), IN    PORT  INT, IN    XMLREQUEST BLOB(32K), OUT   XMLREPLY BLOB(32K), OUT   XMLDATA BLOB(32K), OUT   BINDATA BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_RecvClientReports' ")
            .append("SPECIFIC DBG_RECVCLIREPORTS ").append("NOT FENCED ").append("NOT DETERMINISTIC ").append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
      Statement stmt = con.createStatement();  
      try {
         stmt.execute(sb.toString()); 
      } finally {
         stmt.close(); 
      }
    } 


   /**
    * Takes only host and port plus the OUT reply, with no XML request; the ping creator below has
    * the same signature.
    */
   public static void createDBG_ENDSESSIONMANAGER(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_ENDSESSIONMANAGER (").append(" IN    HOST  VARCHAR(128), IN  Port INT, OUT XMLREPLY BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_EndSessionManager' ").append("SPECIFIC DBG_ENDSESSIONMGR ").append("NOT FENCED ").append("NOT DETERMINISTIC ")
            .append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
      Statement stmt = con.createStatement(); 
      try {
         stmt.execute(sb.toString()); 
      } finally {
         stmt.close(); 
      }
    } 


   public static void createDBG_PINGSESSIONMANAGER(Connection con) throws SQLException { 
      StringBuffer sb = new StringBuffer(); 
      sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_PINGSESSIONMANAGER (").append(" IN    HOST  VARCHAR(128), IN  Port INT, OUT XMLREPLY BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_PingSessionManager' ").append("SPECIFIC DBG_PINGSESSIONMGR " ).append("NOT FENCED ").append("NOT DETERMINISTIC ")
            .append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT "); 
      Statement stmt = con.createStatement();  
      try {
         stmt.execute(sb.toString()); 
      } finally {
         stmt.close(); 
      }
    } 
    
    /**
     * Declares only a port and the OUT reply, with no host. catalogDebugRoutines does not call it,
     * so code that needs this procedure must call it itself.
     */
    public static void createRunSessionManager(Connection con) throws SQLException {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE PROCEDURE ").append("DB2DEBUG").append(".DBG_RUNSESSIONMANAGER (IN  Port INT, OUT XMLREPLY BLOB(32K)) ").append("EXTERNAL NAME 'db2psmdr!dbgr_RunSessionManager' ").append("SPECIFIC DBG_RUNSESSIONMGR ")
                .append("NOT FENCED ").append("NOT DETERMINISTIC ").append("LANGUAGE C ").append("PARAMETER STYLE GENERAL ").append("CALLED ON NULL INPUT ");
        Statement stmt = con.createStatement();
        try {
            stmt.execute(sb.toString());
        } finally {
            stmt.close();
        }
    }

}
