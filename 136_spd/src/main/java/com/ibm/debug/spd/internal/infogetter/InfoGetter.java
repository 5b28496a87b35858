/*
 * Base type for classes that query a database catalog about a routine and record whether it can be
 * debugged. The constructor stores the connection info and routine and takes the shared
 * connection. Subclasses supply the SQL, bind its parameters and run it in execute, and
 * isDebuggable then reports the result.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.datatools.routines.dbservices.util.ConService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public abstract class InfoGetter 
{
  protected ConnectionInfo fConInfo;
  protected Connection fCon;
  protected Routine fRoutine;
  /**
   * Starts false, and subclasses set it in execute or in their constructor.
   */
  protected boolean fIsDebuggable = false ;

  protected InfoGetter() {}

  protected InfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    fConInfo = aConInfo;
    fRoutine = psmdRtn;
    fCon = fConInfo.getSharedConnection();
  }
  
  /**
   * Hands the connection back to ConService when the object is garbage collected.
   */
  protected void finalize() throws Throwable
  {    
    ConService.releaseConnection(fConInfo, fCon);
  }

  public boolean isDebuggable()
  {
	  return fIsDebuggable ;
  }

  protected abstract String genGetSource();

  protected abstract void setParameters(PreparedStatement stmt) throws SQLException;
  
  public abstract void execute() throws SQLException;

}
