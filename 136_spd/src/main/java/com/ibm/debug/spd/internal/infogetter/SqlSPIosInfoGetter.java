/*
 * Reads debug_mode from qsys2.sysroutines for a routine matched by specific schema and specific
 * name. fIsDebuggable becomes true when the first row's trimmed value starts with "1". This class
 * only sets the flag and never clears it, so it stays false when no row matches or the value
 * differs. The finally block closes resources and commits, and only logs commit failures.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SqlSPIosInfoGetter extends InfoGetter
{

  public SqlSPIosInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo,psmdRtn);
  }

  protected String genGetSource()
  {
    String selsql = "select debug_mode from qsys2.sysroutines " + 
                    "where specific_schema = ? and specific_name = ?";
    return selsql;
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

        // A null debug_mode would make trim throw NullPointerException.
        debugMode = debugMode.trim();
        if (debugMode.startsWith("1")) // debug mode is enabled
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
        fCon.commit();
      }
      catch (SQLException e)
      {
        SPDUtils.logError(e);
      }
    }
  }
}
