/*
 * Reads a routine's source and build information from the routine-source catalog joined to the
 * routine catalog, matching on schema and routine name. execute runs the query from genGetSource,
 * binds it via setParameters, and walks the rows in seqno order. The connection is committed in
 * the finally block, and a commit failure is only logged, so an exception from the query still
 * propagates.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class ExtSqlSPZosGetter extends SourceGetter
{

	public ExtSqlSPZosGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}

	protected String genGetSource()
	{
		String selsql = 
				"select sysibm.sysroutines_src.createStmt, sysibm.sysroutines_src.builddate, sysibm.sysroutines_src.buildtime, sysibm.sysroutines.parm_count " +
				"from sysibm.sysroutines_src, sysibm.sysroutines " +
				"where sysibm.sysroutines_src.schema = ? and sysibm.sysroutines_src.routineName = ? and " +
				"sysibm.sysroutines_src.schema = sysibm.sysroutines.schema and sysibm.sysroutines_src.routineName = sysibm.sysroutines.name " +
				"order by sysibm.sysroutines_src.seqno";
		return selsql;
	}

	protected String genGetSource2()
	{
		String selsql = 
				"select parm_count from sysibm.sysroutines " +
				"where schema = ? and name = ?";
		return selsql;
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, fPSMDRoutine.getSchema());
		// The specific name is compared against the routineName column in the query.
		stmt.setString(2, fPSMDRoutine.getSpecificName());
	}

	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		String selsql = genGetSource();
		
		try {
			fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			setParameters(selstmt);
			selrs = selstmt.executeQuery();
			// Starting from an empty string means a routine with no rows yields "" rather than
			// null, and gives the += below a base to append to.
			fSource = "";
			// Text is appended from every row, and the timestamp and parameter count come from
			// the last row. With three rows, the source is rows 1, 2 and 3 joined.
			while(selrs.next())
			{
				fSource += selrs.getString(1);
				// Date and time come from separate columns and are joined with one space.
				fCreatedTS = selrs.getString(2) + " " + selrs.getString(3);
				fParmCount = selrs.getInt(4);
			}
			selrs.close();
			selstmt.close();
			
		} 
		finally {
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
