/*
 * Reads an SQL procedure's text, creation timestamp and parameter count from sysibm.sysroutines
 * with a single query. The query runs on the connection info's shared connection and is keyed by
 * schema and specific name. Results go into the inherited fields. A commit follows even when the
 * query fails, and a failed commit is only logged.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * A SourceGetter which can get sql procedure source and create timestamp from a
 * LUW server.
 */
public class SqlSPLUWGetter extends SourceGetter
{
  public SqlSPLUWGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn)
      throws Exception
  {
    super(aConInfo, psmdRtn);
  }
  
  @Override
  protected String genGetSource()
  {
    return "select text, createdTS, parm_count from sysibm.sysroutines where routineschema = ? and specificname = ?"; //$NON-NLS-1$
  }

  @Override
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
    stmt.setString(1, fPSMDRoutine.getSchema()); 
    stmt.setString(2, fPSMDRoutine.getSpecificName());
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
      // Only the first matching row is used; with no row, the fields keep their earlier values.
      if (selrs.next())
      {
        fSource = selrs.getString(1);
        fCreatedTS = selrs.getString(2);
        fParmCount = selrs.getInt(3);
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
      // The commit runs after the statement and result set are closed. Its failure is logged
      // rather than thrown.
      try
      {
        fCon.commit();
      }
      catch (SQLException e)
      {
        // close silently
        SPDUtils.logError(e);
      }
    }
  }
}
