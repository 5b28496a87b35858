/*
 * Reads a trigger's stored statement text and creation timestamp from the sysibm.systriggers
 * catalog table. execute takes the query from genGetSource, binds it through setParameters on the
 * shared connection, and copies the first matching row into fSource and fCreatedTS.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class SqlTriggerZosGetter extends SourceGetter
{
	public SqlTriggerZosGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}
	
	protected String genGetSource()
	{
		return "select STATEMENT, CREATEDTS from sysibm.systriggers where schema = ? and name = ?"; //$NON-NLS-1$
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		//The trigger is looked up by schema+name rather than by specific name,
		//which may differ from the name.
		stmt.setString(1, fPSMDRoutine.getSchema());
		// The bind order must match the placeholders in genGetSource: schema first, then name.
		stmt.setString(2, fPSMDRoutine.getName());
	}
	
	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		
		String selsql = genGetSource();
		
		try
		{
			fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			setParameters(selstmt);
			selrs = selstmt.executeQuery();
			// Only the first row is read; if none matches, fSource and fCreatedTS keep their
			// earlier values.
			if (selrs.next())
			{
				fSource = selrs.getString(1);
				fCreatedTS = selrs.getString(2);
			}
		}
		finally
		{
			if (selrs != null)
			{
				selrs.close();
			}

			if (selstmt != null)
			{
				selstmt.close();
			}

			//Commit explicitly on the shared connection.
			try
			{
				// Commit errors are logged rather than thrown, so they cannot replace an exception
				// already raised by the query.
				fCon.commit();
			}
			catch (SQLException e)
			{
				SPDUtils.logError(e);
			}
		}
	}
}
