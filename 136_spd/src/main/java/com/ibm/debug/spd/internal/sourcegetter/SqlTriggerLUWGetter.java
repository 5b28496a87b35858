/*
 * Reads an SQL trigger's text and creation time from sysibm.systriggers on the connection info's
 * shared connection, then commits; a failed commit is only logged. No parameter count is read, so
 * fParmCount keeps whatever value the superclass holds.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * A SourceGetter which can get sql trigger source and create timestamp from a
 * LUW server.
 */
public class SqlTriggerLUWGetter extends SourceGetter
{
  public SqlTriggerLUWGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn)
      throws Exception
  {
    super(aConInfo, psmdRtn);
  }
  
  @Override
  protected String genGetSource()
  {
    return "select text, create_time from sysibm.systriggers where schema = ? and name = ?"; //$NON-NLS-1$
  }

  @Override
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
    stmt.setString(1, fPSMDRoutine.getSchema()); 
    // Triggers are looked up by their plain name, not by the specific name the routine getters
    // use.
    stmt.setString(2, fPSMDRoutine.getName());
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
      // Only the first row is used. If the trigger is not found, fSource and fCreatedTS keep their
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

      try
      {
        fCon.commit();
      }
      catch (SQLException e)
      {
        // close silently;
        SPDUtils.logError(e);
      }
    }
  }
}
