/*
 * Sets the JAVA_HOME environment variable on the server to a fixed JDK path by calling
 * QSYS.QCMDEXC over the connection info's shared connection. updateJavaHome2 runs a single
 * ADDENVVAR command with REPLACE(*YES). updateJavaHome runs ADDENVVAR and, if that fails for any
 * reason, runs CHGENVVAR instead. Both commit and release the connection in finally, and they log
 * errors instead of throwing them.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.routines.dbservices.util.ConService;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class DB2iJavaHome {
	
	//work for JavaHomeDialog to set the java_home value
	
	protected ConnectionInfo fConInfo;
	
	/**
	 * Replaced on each update call, and handed back to ConService at the end of that call.
	 */
	protected Connection fCon;
	
	
	public DB2iJavaHome(ConnectionInfo aConInfo){
		this.fConInfo=aConInfo;
	}
	

	public void updateJavaHome2() {
		
		String sql1 = "CALL QSYS.QCMDEXC('ADDENVVAR  ENVVAR(JAVA_HOME) VALUE('" +  //$NON-NLS-1$
		"'" + "/QOpenSys/QIBM/ProdData/JavaVM/jdk60/32bit" + "''" + ") REPLACE(*YES)                         " +  //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		"',000000094.000000)";
		  
		// Get the connection from the connection to be used during routine debug
		fCon = fConInfo.getSharedConnection();
		
		try
		{
			Statement stmt = fCon.createStatement();
		
			try {
				stmt.executeUpdate(sql1);
			} finally {
				// Closing in the inner finally releases the statement even when executeUpdate
				// throws.
				stmt.close();
			}
		}catch(Exception e)
		{
			SPDUtils.logError(e);
		}
		finally {
			try {
				// The commit runs whether the command succeeded or failed.
				fCon.commit();
				ConService.releaseConnection(fConInfo, fCon);
			}
			catch (java.sql.SQLException e) {
	            SPDUtils.logError(e);
			}
	     }
	}
	

	public void updateJavaHome() {
		
		String sql1 = "call qsys.qcmdexc('ADDENVVAR  ENVVAR(JAVA_HOME) VALUE('" +  //$NON-NLS-1$ //$NON-NLS-2$
				  "'" + "/QOpenSys/QIBM/ProdData/JavaVM/jdk60/32bit" + "''" + ")                                       " +  //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
				  "',0000000110.00000)";
		
		// Used only when sql1 throws; the command is otherwise identical, with CHGENVVAR in place
		// of ADDENVVAR.
		String sql2 = "call qsys.qcmdexc('CHGENVVAR  ENVVAR(JAVA_HOME) VALUE('" +  //$NON-NLS-1$ //$NON-NLS-2$
				  "'" + "/QOpenSys/QIBM/ProdData/JavaVM/jdk60/32bit" + "''" + ")                                       " +  //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
				  "',0000000110.00000)"; 
		 
		fCon = fConInfo.getSharedConnection();
		try
		{
			Statement stmt = fCon.createStatement();
			try {
				stmt.executeUpdate(sql1);
			} finally {
				stmt.close();
			}
		}catch(Exception e)
		{
			// adding the variable failed, try changing it instead
			try
			{    
			  Statement stmt = fCon.createStatement();
			  try {
				  stmt.executeUpdate(sql2);
			  } finally {
				  stmt.close();
			  }
			
			}
			catch (Exception e1){
				// A failure of the fallback is only logged, and the method still commits and
				// returns normally.
				SPDUtils.logError(e1);
			}
			
		
	
	}
	    finally {
		try {
			fCon.commit();
			ConService.releaseConnection(fConInfo, fCon);
		}
		catch (java.sql.SQLException e) {
			SPDUtils.logError(e);
		}
     }
}

}
