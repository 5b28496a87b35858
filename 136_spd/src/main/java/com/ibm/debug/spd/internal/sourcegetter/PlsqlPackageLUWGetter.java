/*
 * Fetches a module's stored source body and creation time from the module catalog, matched by
 * schema and the routine's module name. Only the first row is read, and the connection is
 * committed afterwards, with any commit failure logged rather than thrown. The parameter count,
 * method and class names are not set in this class.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class PlsqlPackageLUWGetter extends SourceGetter
{

	public PlsqlPackageLUWGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}
	
	protected String genGetSource()
	{
		String selsql = "select sourcebody, create_time from sysibm.sysmodules where moduleschema = ? and modulename = ?";
		
		return selsql;
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, fPSMDRoutine.getSchema());
		// The module name, not the routine's own name, is bound here.
		stmt.setString(2, fPSMDRoutine.getModuleName());
	}

	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		
		String selsql = genGetSource();
		
		try {
		
			this.fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			setParameters(selstmt);
			selrs = selstmt.executeQuery();
			
			// With no matching module, source and timestamp keep their earlier values.
			if(selrs.next())
			{
				fSource = selrs.getString(1);
				fCreatedTS = selrs.getString(2);
			}
		} finally {
			if(selrs!=null) {
				selrs.close();
			}
			if(selstmt!=null) {
				selstmt.close();
			}
			try {
				fCon.commit();
			} catch(java.sql.SQLException ex) {
				SPDUtils.logError(ex);
			}
		}
		
		return;
	}
}
