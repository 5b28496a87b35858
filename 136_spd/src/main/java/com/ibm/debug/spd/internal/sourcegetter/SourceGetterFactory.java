package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.DbServicesMessages;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * @formatter:off
 *
 * The factory class to get an instance of the SourceGetter [concrete] class
 * which is needed to get a routine source. The concrete class is chosen for a
 * given "conInfo" depending on what database type is referenced in the "conInfo".
 *
 * {@link SourceGetter}
 *
 *
 * @formatter:on
 */
@SuppressWarnings("nls")
public abstract class SourceGetterFactory
{
  /**
   * Get a concrete SourceGetter instance for the given {@link ConnectionInfo}
   * and {@link PSMDRoutine}.
   *
   * @param aConInfo used to access a SQL database
   * @param psmdRtn  defines a routine whose source is to be retrieved
   * @return a SourceGetter which will be returned instance of class. This return
   *         type is defined as "SourceGetter", rather than a concrete class,
   *         to prevent a caller needing to know about a concrete class. Thus,
   *         a caller only has access to the methods in the parent class.
   */
  public static SourceGetter getInstance(ConnectionInfo aConInfo,
      PSMDRoutine psmdRtn) throws Exception
  {
    // This is the only public entry point. It delegates so that callers only ever see the abstract
    // SourceGetter type.
    return getGetter(aConInfo, psmdRtn);
  }

  /**
   * Get a concrete SourceGetter instance for the given {@link ConnectionInfo}
   * and {@link PSMDRoutine}.
   *
   * @param conInfo used to access a SQL database
   * @param psmdRtn defines a routine whose source is to be retrieved
   * @return a SourceGetter which will be returned instance of class. This return
   *         type is defined as "SourceGetter", rather than a concrete class,
   *         to prevent a caller needing to know about a concrete class. Thus,
   *         a caller only has access to the methods in the parent class.
   */
  private static SourceGetter getGetter(ConnectionInfo conInfo,
      PSMDRoutine psmdRtn) throws Exception
  {
    // The server family tests run in this order, and the first true one wins. A connection that
    // passes more than one test takes the earlier branch.
    DB2Version db2version = DB2Version.getSharedInstance(conInfo);
    SourceGetter getter = null;

    if (db2version.isUNO())
    {
      // Language 0 picks an SQL getter and language 1 picks the Java one. Any other value falls
      // through to the module-name check below.
      if (psmdRtn.getLanguage() == 0)
      {
        // The type is compared by its string form, so only a type whose text is "2" gets the
        // trigger getter. Every other type is handled as a procedure.
        if ("2".equals(String.valueOf(psmdRtn.getType())))
          getter = new SqlTriggerLUWGetter(conInfo, psmdRtn);
        else
          getter = new SqlSPLUWGetter(conInfo, psmdRtn);
      }
      else if (psmdRtn.getLanguage() == 1)
        getter = new JavaSPLUWGetter(conInfo, psmdRtn);
      else // can't get lang from result set
      {
        // a routine with a module name is a PL/SQL package routine

        String moduleName = psmdRtn.getModuleName();

        // An empty module name is treated like null, so both take the same SQL path as language 0.
        if ((moduleName == null) || (moduleName.length() == 0))
        {
          if ("2".equals(String.valueOf(psmdRtn.getType())))
            getter = new SqlTriggerLUWGetter(conInfo, psmdRtn);
          else
            getter = new SqlSPLUWGetter(conInfo, psmdRtn);
        }
        else
          getter = new PlsqlPackageLUWGetter(conInfo, psmdRtn);
      }

    }
    else if (db2version.isDB390())
    {
      if (psmdRtn.getLanguage() == 0)
      {
        // A non-empty version selects SqlSPZosGetter; a null or empty version selects
        // ExtSqlSPZosGetter.
        if ((psmdRtn.getVersion() != null) && (psmdRtn.getVersion().length() > 0))
          getter = new SqlSPZosGetter(conInfo, psmdRtn);
        else
          getter = new ExtSqlSPZosGetter(conInfo, psmdRtn);
      }
      else
        getter = new JavaSPZosGetter(conInfo, psmdRtn);
    }
    else if (db2version.isDB400())
    {
      if (psmdRtn.getLanguage() == 0)
        getter = new SqlSPIosGetter(conInfo, psmdRtn);
      else
        getter = new JavaSPIosGetter(conInfo, psmdRtn);
    }
    else if (db2version.isIDS())
    {
      // IDS and Sybase use one getter each, whatever the routine's language or type.
      getter = new SplSPIDSGetter(conInfo, psmdRtn);
    }
    else if (db2version.isSybase())
    {
      getter = new AntsGetter(conInfo, psmdRtn);
    }
    else
    {
      // Can't find SP Type
      throw new Exception(DbServicesMessages.MSG_ERROR_121);
    }

    // This is never null: every branch above either assigns a getter or throws.
    return getter;
  }
}
