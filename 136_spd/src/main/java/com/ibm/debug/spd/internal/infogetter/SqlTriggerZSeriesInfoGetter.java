package com.ibm.debug.spd.internal.infogetter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SqlTriggerZSeriesInfoGetter extends InfoGetter
{
	public SqlTriggerZSeriesInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}
	
	/**
	 * The query selects debug_mode rather than trigger source and expects exactly two parameters,
	 * name then schema, bound in setParameters.
	 */
	protected String genGetSource()
	{
		//<TBD>
		//Need find a way to hook up the debug_mode column to field fIsDebuggable.
		return "select debug_mode from sysibm.systriggers where name = ? and schema = ?"; //$NON-NLS-1$
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		//Parameter 1 binds the trigger name, parameter 2 the schema, as in the query.
		stmt.setString(2, fRoutine.getSchema().getName());
		// JDBC parameter indexes follow placeholder position, not call order, so these two calls
		// can be swapped freely as long as each index still matches its column in the query.
		stmt.setString(1, fRoutine.getSpecificName());
	}
	
	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		
		String selsql = genGetSource();

		//<TODO>
		//Not sure how to get if a routine is debuggable for trigger.
		//Treat every trigger as debuggable for now.
		fIsDebuggable = true;
			
		return;
	}
}
