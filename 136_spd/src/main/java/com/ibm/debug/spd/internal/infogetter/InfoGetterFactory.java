/*
 * Picks an InfoGetter subclass from the server type that DB2Version reports and from the routine's
 * class and language. getInstance delegates to getGetter.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.datatools.common.util.DB2Version;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Procedure;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public abstract class InfoGetterFactory 
{ 
  
  public static InfoGetter getInstance(ConnectionInfo aConInfo, Routine routine) throws Exception
  {
    return getGetter(aConInfo, routine);
  }
  
  private static InfoGetter getGetter(ConnectionInfo conInfo, Routine routine) throws Exception
  { 
     DB2Version db2version = DB2Version.getSharedInstance(conInfo);
    InfoGetter getter = null; 
    if (db2version.isUNO())
    {				
      // The trigger check comes before the language checks, so a trigger never reaches the SQL
      // branch. A Java routine on this server type gets no getter.
      if (routine.getClass().getName().indexOf("LUWCatalogTrigger") != -1)
      {
        getter = new SqlTriggerLUWInfoGetter(conInfo,routine);
      }
    	else if("SQL".equalsIgnoreCase(routine.getLanguage()))
      {
        getter = new SqlSPLUWInfoGetter(conInfo,routine);
      }
      else if("Java".equalsIgnoreCase(routine.getLanguage()))
      {
      }
    }
    else if (db2version.isDB390())
    {
      if ("SQL".equalsIgnoreCase(routine.getLanguage()))
      {
        getter = new SqlSPZosInfoGetter(conInfo,routine);
      }
    }
    else if (db2version.isIDS())
    {
      // Procedure instances get SplSPIDSInfoGetter, and every other routine gets
      // SplUDFIDSInfoGetter.
      if (routine instanceof Procedure)
      {
        getter = new SplSPIDSInfoGetter(conInfo,routine);
      }
      else
      {
        getter = new SplUDFIDSInfoGetter(conInfo,routine);
      }
    }
    else if(db2version.isDB400())
    {
      if ("SQL".equalsIgnoreCase(routine.getLanguage()))
      {
        getter = new SqlSPIosInfoGetter(conInfo,routine);
      }
    }
    // Returns null for any unmatched combination, for example a Java routine when isDB390 is true.
    return getter;
  }
 }
