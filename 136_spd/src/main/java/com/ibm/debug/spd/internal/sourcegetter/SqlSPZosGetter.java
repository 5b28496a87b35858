/*
 * Reads an SQL procedure's text, altered timestamp and parameter count from sysibm.sysroutines. It
 * first asks for the active version and, when none matches, repeats the query without the active
 * filter. Both queries use setParameters and the connection info's shared connection, and their
 * results fill the inherited fields. A commit ends the call, and any commit failure is only
 * logged.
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
 * DB2 UDB for z/OS server.
 */
public class SqlSPZosGetter extends SourceGetter
{
  public SqlSPZosGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn)
      throws Exception
  {
    super(aConInfo, psmdRtn);
  }
  
  @Override
  protected String genGetSource()
  {
    return "select text, alteredTS, parm_count from sysibm.sysroutines where schema = ? and name = ? and active = 'Y' ";//$NON-NLS-1$
  }

  protected String genGetSource2()
  {
    // Same columns as genGetSource but without active = 'Y', so any version matching the schema
    // and name qualifies.
    return "select text, alteredTS, parm_count from sysibm.sysroutines where schema = ? and name = ? ";//$NON-NLS-1$
  }

  @Override
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
    stmt.setString(1, fPSMDRoutine.getSchema()); 
    // The routine's specific name is bound to the catalog's name column.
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
      if (selrs.next())
      {
        fSource = selrs.getString(1);
        // fCreatedTS receives the altered timestamp here, not a creation time.
        fCreatedTS = selrs.getString(2);
        fParmCount = selrs.getInt(3);
      }
      else
      {
        //no active version found, so get the routine without the active flag
        selrs.close();
        // The first statement and result set are closed before their variables are reused, because
        // the finally block closes only the last pair.
        selstmt.close();
        selsql = genGetSource2();
        selstmt = fCon.prepareStatement(selsql);
        setParameters(selstmt);
        selrs = selstmt.executeQuery();
        // If the fallback query also finds no row, the fields keep their earlier values.
        if (selrs.next())
        {
          fSource = selrs.getString(1);
          fCreatedTS = selrs.getString(2);
          fParmCount = selrs.getInt(3);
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
        // close silently
        SPDUtils.logError(e);
      }
    }
  }
}
