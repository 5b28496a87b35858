/*
 * Reads debug_mode from syscat.routines by routine schema and specific name, and marks the routine
 * debuggable when the trimmed value starts with "ALLOW". The flag is only ever set here, so it
 * stays false when no row matches. JavaSPLUWInfoGetter inherits the query and parameter binding
 * but replaces execute.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SqlSPLUWInfoGetter extends InfoGetter
{

  public SqlSPLUWInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo,psmdRtn);
  }

  protected String genGetSource()
  {
    return "select debug_mode from syscat.routines where routineschema = ? and specificname = ?";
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
      // Replaces the connection that the constructor stored.
      fCon = fConInfo.getSharedConnection();

      selstmt = fCon.prepareStatement(selsql);

      setParameters(selstmt);

      selrs = selstmt.executeQuery();

      if(selrs.next())
      {
        String debugMode = selrs.getString(1);

        debugMode = debugMode.trim();
        // Example: " ALLOW " trims to "ALLOW" and sets the flag, while "" or "DISALLOW" leaves it
        // false.
        if (debugMode.startsWith("ALLOW")) // debug mode is enabled
        {
          fIsDebuggable = true;
        }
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
      try
      {
        // Commits even when the query failed, and a commit error is only logged, so it does not
        // hide the original exception.
        fCon.commit();
      }
      catch (SQLException e)
      {
        SPDUtils.logError(e);
      }
    }
  }
}
