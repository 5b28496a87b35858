/*
 * Reads procflags from informix.sysprocedures for a row with isproc 't', matched by owner and
 * routine name, and sets fIsDebuggable from it. The constructor and execute both start the flag at
 * true. execute clears the flag when the first row's trimmed value does not begin with "1", and
 * sets it back to true if a second row exists. SplUDFIDSInfoGetter reuses this logic with its own
 * query.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SplSPIDSInfoGetter extends InfoGetter
{

  public SplSPIDSInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo,psmdRtn);
    fIsDebuggable = true;
  }

  protected String genGetSource()
  {
    String selsql = "select procflags from informix.sysprocedures " + 
                    "where isproc='t' and owner= ? and procname= ?";
    return selsql;
  }

  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
    stmt.setString(1, fRoutine.getSchema().getName());
    // procname is matched against getName, unlike the specific-name lookups in the other getters.
    stmt.setString(2, fRoutine.getName());
  }

  public void execute() throws SQLException
  {
    PreparedStatement selstmt = null;
    ResultSet selrs = null;
    String selsql = genGetSource();
    // Reset here, so a repeated call does not keep a false value from an earlier run.
    fIsDebuggable = true; // default to true
    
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

        // A null procflags value would make trim throw NullPointerException.
        debugMode = debugMode.trim();
        if (!debugMode.startsWith("1")) // debug mode is not enabled
        {
          fIsDebuggable = false;
        }
      }

      // is there a second row?

      if(selrs.next())
      {
        // Example: if the first row holds "0" and a second row exists, the flag ends up true.
        fIsDebuggable = true;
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
