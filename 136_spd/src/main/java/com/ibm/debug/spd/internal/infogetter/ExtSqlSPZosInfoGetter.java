/*
 * Looks up the first source row (seqno 1) of a routine in sysibm.sysroutines_src by schema and
 * specific name. execute prepares the query, binds both parameters, runs it and moves to the first
 * row. It then closes the result set and statement and commits on the shared connection.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class ExtSqlSPZosInfoGetter extends InfoGetter
{

  public ExtSqlSPZosInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo, psmdRtn);
  }
  
  protected String genGetSource()
  {
    return "select createStmt, builddate, buildtime from sysibm.sysroutines_src where seqno=1 and schema = ? and routineName = ?";
  }
  
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
	stmt.setString(1, fRoutine.getSchema().getName());
	stmt.setString(2, fRoutine.getSpecificName());
  }
  
  public void execute() throws SQLException
  {
	PreparedStatement selstmt = null;
	ResultSet selrs = null;
	String selsql = genGetSource();

	try
	{
	  selstmt = fCon.prepareStatement(selsql);
	  setParameters(selstmt);
	  selrs = selstmt.executeQuery();	
      // No column of the row is read, so fIsDebuggable keeps its default of false.
      selrs.next();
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
      try
      {
        // A commit failure is only logged, so it does not replace an exception thrown from the try
        // block.
        fCon.commit();
      }
      catch (SQLException e)
      {
        SPDUtils.logError(e);
      }
	}
  }
  
}
