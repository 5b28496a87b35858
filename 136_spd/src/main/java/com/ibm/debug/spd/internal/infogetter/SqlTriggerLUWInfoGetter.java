/*
 * Reports an LUW SQL trigger as debuggable without going to the database: execute sets
 * fIsDebuggable to true unconditionally. The syscat.triggers query and its parameter binding are
 * kept for the shared InfoGetter contract.
 */
package com.ibm.debug.spd.internal.infogetter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SqlTriggerLUWInfoGetter extends InfoGetter
{
	public SqlTriggerLUWInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
	{
		super(aConInfo,psmdRtn);
	}

	@Override
	protected String genGetSource()
	{
		String selsql=null;
		selsql = "select debug_mode from syscat.triggers where routineschema = ? and specificname = ?"; //$NON-NLS-1$
		return selsql;
	}

	@Override
	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		// The order matches the placeholders: routineschema first, then specificname.
		stmt.setString(1,fRoutine.getSchema().getName());
		stmt.setString(2,fRoutine.getSpecificName());
	}
	
	@Override
	public void execute() throws SQLException
	{
		genGetSource();
		fIsDebuggable = true;
	}
}
