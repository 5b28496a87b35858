/*
 * Decides whether a DB2 z/OS SQL routine can be debugged by reading its debug_mode value from the
 * catalog. genGetSource picks the catalog table and setParameters binds the routine's schema and
 * specific name. execute runs that query on the shared connection from the connection info and
 * sets fIsDebuggable when the value begins with "1". It then closes the result set and statement
 * and commits the connection.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.db.models.db2.DB2Function;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SqlSPZosInfoGetter extends InfoGetter
{
	public SqlSPZosInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
	{
		super(aConInfo,psmdRtn);
	}

	@Override
	protected String genGetSource()
	{
		String selsql=null;
		// A procedure or function with a non-empty version is looked up in sysroutines by name.
		// Unversioned routines, and any Routine that is neither type, go to sysroutines_OPTS by
		// routinename.
		if (fRoutine instanceof DB2Procedure)
		{
			DB2Procedure proc = (DB2Procedure)fRoutine;
			if ( proc.getVersion()!=null && proc.getVersion().length()>0 )
			{
				selsql = "select debug_mode from sysibm.sysroutines where schema = ? and name = ?"; //$NON-NLS-1$
			}
			else
			{
				selsql = "select debug_mode from sysibm.sysroutines_OPTS where schema = ? and routinename = ?"; //$NON-NLS-1$
			}
		}
		else if (fRoutine instanceof DB2Function)
		{
			DB2Function proc = (DB2Function)fRoutine;
			if ( proc.getVersion()!=null && proc.getVersion().length()>0 )
			{
				selsql = "select debug_mode from sysibm.sysroutines where schema = ? and name = ?"; //$NON-NLS-1$
			}
			else
			{
				selsql = "select debug_mode from sysibm.sysroutines_OPTS where schema = ? and routinename = ?"; //$NON-NLS-1$
			}
		}
		else
		{
			selsql = "select debug_mode from sysibm.sysroutines_OPTS where schema = ? and routinename = ?"; //$NON-NLS-1$
		}
		return selsql;
	}

	@Override
	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		// Every query genGetSource can return takes schema first and specific name second, so this
		// one binding fits all branches.
		stmt.setString(1,fRoutine.getSchema().getName());
		stmt.setString(2,fRoutine.getSpecificName());
	}
	
	@Override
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
			// Only the first row is read. If there is no row, fIsDebuggable keeps whatever value
			// it had.
			if ( selrs.next() )
			{
				String debugMode = selrs.getString(1);
				debugMode=debugMode.trim();
				// Trimming first means a value like " 1" counts as debuggable. Any other value
				// leaves the flag unchanged rather than clearing it.
				if ( debugMode.startsWith("1") )
				{
					fIsDebuggable = true;
				}
			}
			
		}
		finally 
		{
			if ( selrs!=null )
			{
				selrs.close();
			}
			if ( selstmt!=null ) {selstmt.close();}
        	// The commit runs in finally even when the query throws. Commit errors are logged, not
        	// rethrown, so the query's own exception still propagates.
        	try
        	{
        		fCon.commit();
        	}
        	catch(SQLException e)
        	{
        		SPDUtils.logError(e);
        	}

		}
	}
}
