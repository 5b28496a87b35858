/*
 * Reads the PL/SQL text of a named object from user_source and joins its lines in line order. With
 * isPackage set, only the package body lines are read. execute binds rtName directly instead of
 * calling setParameters, so the name comes from the second constructor.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class OraclePLSQLSourceGetter extends SourceGetter
{
	String rtName;
	/**
	 * Public and read by genGetSource at execute time, so changing it before execute switches the
	 * query.
	 */
	public boolean isPackage = false;
	
	public OraclePLSQLSourceGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}
	
	public OraclePLSQLSourceGetter(ConnectionInfo aConInfo, String routineName, boolean isPkg) throws Exception
	{
		// No PSMDRoutine is kept; only the name and package flag drive the query.
		super(aConInfo, null);
		rtName = routineName;
		isPackage = isPkg;
	}

	protected String genGetSource()
	{
		String selsql = "select text from user_source where name =  ? order by line";
		if(isPackage) selsql =  "select text from user_source where name =  ? and type = 'PACKAGE BODY' order by line";
		return selsql;
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, fPSMDRoutine.getSchema());
	}

	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		String selsql = genGetSource();
		StringBuffer strBuffer = new StringBuffer();
		
		try {
			fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			selstmt.setString(1, rtName);

			selrs = selstmt.executeQuery();
			
			while(selrs.next())
			{
				// Lines are appended as returned, with no separator added; no rows yields an empty
				// string.
				strBuffer.append(selrs.getString(1));
			}
			fSource = strBuffer.toString();
			
		} finally {
			if(selrs!=null) selrs.close();
			if(selstmt!=null) selstmt.close();
			try {
				fCon.commit();
			} catch(java.sql.SQLException ex) {
				SPDUtils.logError(ex);
			}
		}

		return;
	}
	
}
