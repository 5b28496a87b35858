/*
 * Loads a routine's stored text, creation timestamp and parameter count from the catalog, matched
 * by schema and specific name. execute builds the query through genGetSource, binds it through
 * setParameters, and keeps only the first row. When the shared connection's class name contains
 * "Syb", it then calls a repository procedure whose result replaces the text. Statements and
 * result sets are closed in the finally block, and no commit follows.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class AntsGetter extends SourceGetter
{
	public AntsGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}
	
	protected String genGetSource()
	{
		String selsql = 
			"/*__SQLSKIN__ target=db2; "+
			 "select text, createdTS, parm_count from sysibm.sysroutines " +
			 "where routineschema = ? and specificname = ? " + 
			 "*/ "+
			 "select text, createdTS, parm_count from sysibm.sysroutines "+
			 "where routineschema = ? and specificname = ?";
		
		return selsql;
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, fPSMDRoutine.getSchema());
		stmt.setString(2, fPSMDRoutine.getSpecificName());
	}
	
	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		
		CallableStatement cstmt = null;
		ResultSet rs = null;
		
		String selsql = genGetSource();
		
		try {
			this.fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			setParameters(selstmt);
			selrs = selstmt.executeQuery();
			
			// If no row matches, source, timestamp and parameter count keep their earlier values.
			if(selrs.next())
			{
				fSource = selrs.getString(1);
				fCreatedTS = selrs.getString(2);
				fParmCount = selrs.getInt(3);
			}
			
			if (fCon.getClass().getName().indexOf("Syb") != -1) {
				// For Sybase, compose long routine text
				selsql = "/*__SQLSKIN__ target=db2; " 
						+ "{Call acs_repos.acs_proc_text(?,?)}"
						+ " */" + " {Call acs_repos.acs_proc_text(?,?)}";
				cstmt = this.fCon.prepareCall(selsql);
				cstmt.setString(1, fPSMDRoutine.getSchema());
				// The procedure gets the routine name here, not the specific name bound by
				// setParameters.
				cstmt.setString(2, fPSMDRoutine.getName());
				cstmt.execute();
				 
				rs = cstmt.getResultSet();
				 
				// Each row overwrites fSource, so the last row's text wins; with no rows the text
				// from the first query stays.
				while (rs.next()) {
					fSource = rs.getString(1);
				}
			}
		} finally {
			if(selrs!=null) selrs.close();
			if(selstmt!=null) selstmt.close();
			if (rs != null) rs.close();
			if (cstmt != null) cstmt.close();
		}
		
		return;
	}
}
