/*
 * Runs the same debuggability check as SplSPIDSInfoGetter, with the flag starting true, but
 * selects rows with isproc 'f'. The factory uses it for routines that are not Procedure instances.
 */
package com.ibm.debug.spd.internal.infogetter;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SplUDFIDSInfoGetter extends SplSPIDSInfoGetter
{

  public SplUDFIDSInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo,psmdRtn);
  }

  protected String genGetSource()
  {
    String selsql = "select procflags from informix.sysprocedures " + 
                    "where isproc='f' and owner= ? and procname= ?";
    return selsql;
  }
}
