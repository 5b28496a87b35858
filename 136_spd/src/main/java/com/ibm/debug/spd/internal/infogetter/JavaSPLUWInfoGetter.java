/*
 * Inherits the syscat.routines query of SqlSPLUWInfoGetter, but execute only builds the query text
 * and marks the routine debuggable without running any SQL.
 */
package com.ibm.debug.spd.internal.infogetter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class JavaSPLUWInfoGetter extends SqlSPLUWInfoGetter
{

  public JavaSPLUWInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo, psmdRtn);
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
        // The returned string is discarded, and the connection is not used.
        genGetSource();
        fIsDebuggable = true;
  }
  
}
