package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.oracle.catalog.OracleCatalogProcedure;
import com.ibm.datatools.project.dev.plsql.PLSQLPluginActivator;
import com.ibm.datatools.project.dev.plsql.folders.PLSQLPackagesFolder;
import com.ibm.datatools.project.dev.plsql.nodes.PLSQLPackageNode;
import com.ibm.datatools.project.dev.plsql.util.PLSQLProjectHelper;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.datatools.project.dev.routines.util.RoutineProjectHelper;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.oracle.OraclePackage;
import com.ibm.db.models.oracle.OraclePackageElement;
import com.ibm.db.models.oracle.OraclePackageFunction;
import com.ibm.db.models.oracle.OraclePackageProcedure;
import com.ibm.db.parsers.util.plsql.PLSQLParsedVariables;
import com.ibm.db.parsers.util.plsql.PLSQLStatementInfo;
import com.ibm.db.parsers.util.plsql.ParserManagerForPLSQL;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.oracle.internal.psmd.ClientUtility;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.oracle.internal.psmd.ServerInfo;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionAdapter;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfoImpl;
import org.eclipse.datatools.modelbase.sql.datatypes.DataType;
import org.eclipse.datatools.modelbase.sql.datatypes.DistinctUserDefinedType;
import org.eclipse.datatools.modelbase.sql.datatypes.PredefinedDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.SQLDataType;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * This class provides helper methods pertaining to the RDB tooling layer.
 *
 */
@SuppressWarnings("restriction")
public class DB2ToolingUtils
{

   // Launch configuration attribute identifiers.
   public static final String LC_ATTRIB_PACKAGENAME = "com.ibm.debug.spd.launch.attrib.PACKAGENAME"; //$NON-NLS-1$

   /**
    * An empty package name is the default, and findOracleRoutine treats it, or any all-whitespace
    * name, as a routine that belongs to no package.
    */
   public static final String LC_DEFAULT_PACKAGENAME = ""; //$NON-NLS-1$

   /**
    * Retrieves the RDB routine definition from the project resources that matches the specified launch configuration.
    *
    * @param configuration
    *           the launch configuration.
    * @return the matching routine, or <code>null</code> if none found.
    */
   public static Routine findOracleRoutine( ILaunchConfiguration configuration )
   {
      // Starts from the default so that, if reading the attribute throws, the ignored
      // CoreException leaves an empty name and the lookup falls through to the standalone search.
      String pkgName = LC_DEFAULT_PACKAGENAME;
      try
      {
         pkgName = configuration.getAttribute( LC_ATTRIB_PACKAGENAME, LC_DEFAULT_PACKAGENAME );
      }
      catch ( CoreException e )
      {
      }
      // A package name that is null, empty or only whitespace, such as "  ", selects the
      // standalone search; any other value, e.g. "PKG1", routes to the package search, which
      // rereads the package name from the configuration itself.
      if ( ( pkgName != null ) && ( pkgName.trim().length() != 0 ) )
      {
         return findOraclePackageRoutine( configuration );
      }

      return findStandAloneOracleRoutine( configuration );
   }

   /**
    * Same dispatch as the single-argument form, but the routine and package names come from the
    * caller instead of the launch configuration; a blank package name again means a standalone
    * routine.
    */
   public static Routine findOracleRoutine( ILaunchConfiguration configuration, String rtName, String pkgName )
   {
      if ( ( pkgName != null ) && ( pkgName.trim().length() != 0 ) )
      {
         return findOraclePackageRoutine( configuration, rtName, pkgName );
      }

      return findStandAloneOracleRoutine( configuration, rtName );
   }

   /**
    * Resolves the target project from the launch configuration and hands the package and routine
    * names to PLSQLProjectHelper. Returns null when the project can't be resolved or when
    * getProject throws a CoreException, which is ignored here.
    */
   public static Routine findOraclePackageRoutine( ILaunchConfiguration configuration, String name, String pkgName )
   {
      Routine ret = null;
      try
      {
         IProject targetProject = getProject( configuration );
         if ( targetProject == null )
         {
            SPDUtils.logText( "target project {" + targetProject + "} not found.  Aborting routine search." ); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
         }

         // The package lookup is delegated entirely; unlike the overload without names, this path
         // doesn't ask the server for the package's routine list.
         ret = PLSQLProjectHelper.findOraclePackageProcedure( targetProject, pkgName, name );
         return ret;
      }
      catch ( CoreException e )
      {
      }
      return ret;
   }

   /**
    * Looks up a procedure or function inside a named PL/SQL package by asking the server for the
    * package's current routine list rather than reading project files. Names come from the
    * ROUTINENAME and PACKAGENAME attributes, and both package and routine names are compared
    * ignoring case. Returns the first match, or null when nothing matches, the project can't be
    * resolved or an error occurs; ret is never reassigned, so every non-match path yields null.
    */
   public static Routine findOraclePackageRoutine( ILaunchConfiguration configuration )
   {
      Routine ret = null;
      try
      {
         // Missing attributes read as empty strings; an empty routine name can only match a
         // routine whose name is also empty.
         String name = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ROUTINENAME", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         String pkgName = configuration.getAttribute( LC_ATTRIB_PACKAGENAME, LC_DEFAULT_PACKAGENAME );

         IProject targetProject = getProject( configuration );
         if ( targetProject == null )
         {
            SPDUtils.logText( "target project {" + targetProject + "} not found.  Aborting routine search." ); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
         }

         Routine orclPackProc = null;
         try
         {
            ProjectHelper.getProjectNode( targetProject );
            // Collects the package nodes under the project's PL/SQL packages folder. The loop
            // walks them from last to first, so when two nodes carry the same package name the
            // later one in the list is tried first.
            List<PLSQLPackageNode> kids = ProjectHelper.getChildren( ProjectHelper.getProjectNode( targetProject ), PLSQLPackagesFolder.class );
            for ( int m = (kids.size() - 1); m >= 0; m-- )
            {
               PLSQLPackageNode nodePkg = kids.get( m );
               OraclePackage pkg = nodePkg.getPackage();
               // Package names are compared case-insensitively, so a configuration value of "pkg1"
               // selects a node named "PKG1".
               if ( pkg.getName().equalsIgnoreCase( pkgName ) == false )
               {
                  continue;
               }
               Collection<Routine> rc = new ArrayList<Routine>();
               // The services are bound to the connection resolved for this package model object,
               // so each matching package is queried through its own connection.
               IRoutineServices services = ServicesAPI.getServices( DatabaseResolver.determineConnectionInfo( pkg ), pkg );
               try
               {
                  // Replaces the empty placeholder list with whatever the server reports for this
                  // package.
                  rc = services.getRoutineListFromServer();
               }
               catch ( Exception e )
               {
                  // When the server call fails, the package's elements in the model are cleared
                  // and the search moves on to the next package node instead of stopping.
                  pkg.getPackageElements().clear();

                  continue;
               }
               // The copy is walked with a raw iterator over mixed element types, and only Oracle
               // package procedures and functions are kept.
               List<Object> list = new ArrayList<Object>( rc );
               Iterator i = list.iterator();
               while ( i.hasNext() )
               {
                  Object obj = i.next();
                  // Other element kinds returned by the server are skipped; routine names are
                  // matched ignoring case, and the first hit ends the whole search.
                  if ( obj instanceof OraclePackageProcedure || obj instanceof OraclePackageFunction )
                  {
                      orclPackProc = (Routine)obj;
                      if ( orclPackProc.getName().equalsIgnoreCase( name ) )
                          return orclPackProc;
                  }
               }
            }
         }
         catch ( Exception e )
         {
            // Any unexpected failure while walking the project tree or reading the server list is
            // logged through the PL/SQL plug-in, and the method then returns null.
            PLSQLPluginActivator.writeLog( 4, 4, e.getMessage(), e );
         }
      }
      catch ( CoreException e )
      {
      }
      return ret;
   }

   /**
    * Resolves the project a launch targets in two steps: the CONINFO attribute names a connection
    * profile whose connection info lists dependent projects, and the PROJECT attribute picks one
    * of those by exact, case-sensitive name. Returns null when the profile has no connection info;
    * a CoreException can come only from reading the attributes.
    */
   public static IProject getProject( ILaunchConfiguration configuration ) throws CoreException
   {
      String projectName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.PROJECT", "" ); //$NON-NLS-1$ //$NON-NLS-2$
      String conName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.CONINFO", "" ); //$NON-NLS-1$ //$NON-NLS-2$

      ConnectionInfoImpl coninfo = null;
      // The profile name comes straight from the configuration; an unknown name is passed on to
      // ConnectionProfileUtility as is, and a null connection info ends the lookup.
      IConnectionProfile profile = ProfileManager.getInstance().getProfileByName( conName );
      coninfo = (ConnectionInfoImpl)ConnectionProfileUtility.getConnectionInfo( profile );
      if ( coninfo == null )
      {
         return null;
      }
      IProject[] projects = coninfo.getDependentProjects();
      IProject targetProject = null;
      // Stops at the first dependent project whose name equals the PROJECT attribute exactly.
      for ( int i = 0; i < projects.length; i++ )
      {
         if ( projects[i].getName().equals( projectName ) )
         {
            targetProject = projects[i];
            break;
         }
      }

      // The workspace lookup happens only when the connection has no dependent projects at all; if
      // it has some but none matches, the result stays null. For example, with dependents A and B
      // and PROJECT set to C, the method returns null, while with no dependents it asks SPDUtils
      // for project C.
      if ( ( targetProject == null ) && ( projects.length < 1 ) )
      { // No dependent projects: look the project up by name in the workspace.
         targetProject = SPDUtils.getProject( projectName );
      }
      return targetProject;
   }

   /**
    * Retrieves the RDB routine definition from the project resources that matches the specified launch configuration.
    *
    * @param configuration
    *           the launch configuration.
    * @return the matching routine, or <code>null</code> if none found.
    */
   public static Routine findStandAloneOracleRoutineStack( ILaunchConfiguration configuration, String name )
   {
      // Matches loaded project routines on name and schema only. The ARGCOUNT and VERSION
      // attributes are not read, so the first routine with the right name and schema wins even
      // when several routines share that name.
      try
      {
         // SCHEMA defaults to an empty string, which then matches only routines whose schema
         // object has an empty name; routines with no schema object pass the schema test whatever
         // it holds.
         String schema = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.SCHEMA", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         IProject targetProject = getProject( configuration );
         if ( targetProject == null )
         {
            SPDUtils.logText( "target project {" + targetProject + "} not found.  Aborting routine search." ); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
         }

         // Routine resources are requested with DB2Procedure as the type filter; each file is then
         // loaded and compared in list order.
         ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( targetProject, DB2Procedure.class );
         if ( resources == null )
         {
            return null;
         }

         for ( int i = 0; i < resources.size(); i++ )
         {
            IResource res = resources.get( i );
            if ( res instanceof IFile )
            {
               // A file that yields no routine is skipped by the else branch below.
               DB2Routine db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
               if ( db2routine != null )
               {
                  // Routine names are compared case-sensitively here, unlike the package search,
                  // so "proc1" doesn't match "PROC1"; name must not be null, since equals is
                  // called on it.
                  if ( name.equals( db2routine.getName() ) )
                  {
                     if ( schema != null && db2routine.getSchema() != null )
                     {
                        if ( !schema.equals( db2routine.getSchema().getName() ) )
                        {
                           continue;
                        }
                     }
                  }
                  else
                  {
                     continue;
                  }
               }
               else
               {
                  continue;
               }
               // Reached only for a loaded routine whose name matches and whose schema either
               // matches or is absent.
               return db2routine;
            }
         }
         return null;
      }
      catch ( CoreException e )
      {
      }
      // A CoreException from reading attributes or resolving the project is ignored and reported
      // as no match.
      return null;
   }

   /**
    * Retrieves the RDB routine definition from the project resources that matches the specified launch configuration.
    *
    * @param configuration
    *           the launch configuration.
    * @return the matching routine, or <code>null</code> if none found.
    */
   public static Routine findStandAloneOracleRoutine( ILaunchConfiguration configuration, String name )
   {
      // Applies the same name and schema test as the stack variant, then narrows by parameter
      // count and procedure version, returning the first routine that passes every filter.
      try
      {
         String schema = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.SCHEMA", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         // An ARGCOUNT of -1, the default when the attribute is absent, turns the parameter-count
         // filter off.
         int argCount = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ARGCOUNT", -1 ); //$NON-NLS-1$

         // An empty VERSION turns the version filter off.
         String version = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.VERSION", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         IProject targetProject = getProject( configuration );
         if ( targetProject == null )
         {
            SPDUtils.logText( "target project {" + targetProject + "} not found.  Aborting routine search." ); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
         }

         ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( targetProject, DB2Procedure.class );
         if ( resources == null )
         {
            return null;
         }

         for ( int i = 0; i < resources.size(); i++ )
         {
            IResource res = resources.get( i );
            if ( res instanceof IFile )
            {
               DB2Routine db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
               if ( db2routine != null )
               {
                  // The caller's name is compared case-sensitively and must not be null, since
                  // equals is called on it.
                  if ( name.equals( db2routine.getName() ) )
                  {
                     if ( schema != null && db2routine.getSchema() != null )
                     {
                        if ( !schema.equals( db2routine.getSchema().getName() ) )
                        {
                           continue;
                        }
                     }
                  }
                  else
                  {
                     continue;
                  }
               }
               else
               {
                  continue;
               }

               // Example: with ARGCOUNT 2, a routine declaring three parameters is skipped and the
               // loop moves on to the next file.
               if ( argCount != -1 )
               {
                  int args = db2routine.getParameters().size();
                  if ( args != argCount )
                     continue;
               }
               // The version test applies only to DB2Procedure instances; other routine kinds pass
               // it untouched, while a procedure with no version fails whenever a version was
               // requested.
               if ( version.length() > 0 && db2routine instanceof DB2Procedure )
               {
                  DB2Procedure proc = (DB2Procedure)db2routine;
                  String procVersion = proc.getVersion();
                  if ( procVersion == null || !version.equals( procVersion ) )
                  {
                     continue;
                  }
               }

               // The first routine that survives every filter is returned, so the order of
               // resources from RoutineProjectHelper decides between duplicates.
               return db2routine;
            }
         }
         return null;
      }
      catch ( CoreException e )
      {
      }
      return null;
   }

   /**
    * Retrieves the RDB routine definition from the project resources that matches the specified launch configuration.
    *
    * @param configuration
    *           the launch configuration.
    * @return the matching routine, or <code>null</code> if none found.
    */
   private static Routine findStandAloneOracleRoutine( ILaunchConfiguration configuration )
   {
      // Reads the routine name from the ROUTINENAME attribute and otherwise applies the same name,
      // schema, argument-count and version filters as the public two-argument overload.
      // findOracleRoutine reaches it when no package name is set.
      try
      {
         String schema = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.SCHEMA", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         // A missing ROUTINENAME reads as an empty string, which matches only a routine with an
         // empty name.
         String name = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ROUTINENAME", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         int argCount = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ARGCOUNT", -1 ); //$NON-NLS-1$

         String version = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.VERSION", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         IProject targetProject = getProject( configuration );
         if ( targetProject == null )
         {
            SPDUtils.logText( "target project {" + targetProject + "} not found.  Aborting routine search." ); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
         }

         ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( targetProject, DB2Procedure.class );
         if ( resources == null )
         {
            return null;
         }

         for ( int i = 0; i < resources.size(); i++ )
         {
            IResource res = resources.get( i );
            if ( res instanceof IFile )
            {
               DB2Routine db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
               if ( db2routine != null )
               {
                  if ( name.equals( db2routine.getName() ) )
                  {
                     if ( schema != null && db2routine.getSchema() != null )
                     {
                        if ( !schema.equals( db2routine.getSchema().getName() ) )
                        {
                           continue;
                        }
                     }
                  }
                  else
                  {
                     continue;
                  }
               }
               else
               {
                  continue;
               }

               // -1 means any parameter count; any other value must equal the size of the
               // routine's parameter list exactly.
               if ( argCount != -1 )
               {
                  int args = db2routine.getParameters().size();
                  if ( args != argCount )
                     continue;
               }
               // Versions are compared by exact string equality, so VERSION "V2" rejects a
               // procedure whose version is "v2".
               if ( version.length() > 0 && db2routine instanceof DB2Procedure )
               {
                  DB2Procedure proc = (DB2Procedure)db2routine;
                  String procVersion = proc.getVersion();
                  if ( procVersion == null || !version.equals( procVersion ) )
                  {
                     continue;
                  }
               }

               return db2routine;
            }
         }
         return null;
      }
      catch ( CoreException e )
      {
      }
      return null;
   }

   /**
    * Builds a routine description from the Oracle catalog instead of from project files. It
    * queries the current user's valid procedures over the profile's shared connection and, on the
    * first name match ignoring case and surrounding spaces, returns a new OracleCatalogProcedure
    * carrying the configured name, language SQL and the catalog timestamp string. Returns null
    * when the connection info, the project or a matching row is missing, or after any
    * CoreException or SQLException.
    */
   public static Routine findRoutineFromOracleServer( ILaunchConfiguration configuration )
   {
      Statement s = null;
      try
      {
         String name = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ROUTINENAME", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         String projectName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.PROJECT", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         String conName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.CONINFO", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         ConnectionInfoImpl coninfo = null;
         IConnectionProfile profile = ProfileManager.getInstance().getProfileByName( conName );
         coninfo = (ConnectionInfoImpl)ConnectionProfileUtility.getConnectionInfo( profile );
         if ( coninfo == null )
         {
            return null;
         }
         // The shared connection belongs to the connection info and is not closed here; only the
         // statement created from it is.
         Connection connection = coninfo.getSharedConnection();

         // The project is resolved the same way as in getProject, including the workspace lookup
         // when there are no dependent projects. It only gates the query: without a project the
         // catalog isn't read.
         IProject[] projects = coninfo.getDependentProjects();
         IProject targetProject = null;
         for ( int i = 0; i < projects.length; i++ )
         {
            if ( projects[i].getName().equals( projectName ) )
            {
               targetProject = projects[i];
               break;
            }
         }

         if ( ( targetProject == null ) && ( projects.length < 1 ) )
         { // No dependent projects: look the project up by name in the workspace.
            targetProject = SPDUtils.getProject( projectName );
         }
         if ( targetProject == null )
         {
            SPDUtils.logText( "target project {" + targetProject + "} not found.  Aborting routine search." ); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
         }

         // Lists only objects of type PROCEDURE whose status isn't INVALID, so functions and
         // invalid procedures can't be found this way.
         String query = "SELECT OBJECT_NAME,OBJECT_TYPE,TIMESTAMP FROM USER_OBJECTS WHERE STATUS<> 'INVALID' AND OBJECT_TYPE IN ('PROCEDURE')"; //$NON-NLS-1$
         s = connection.createStatement();
         ResultSet r = s.executeQuery( query );

         // Column positions are looked up once by name, so the row loop can read by index.
         int nameOrdinal = r.findColumn( "OBJECT_NAME" ); //$NON-NLS-1$
         int typeOrdinal = r.findColumn( "OBJECT_TYPE" ); //$NON-NLS-1$
         int timeSTOrdinal = r.findColumn( "TIMESTAMP" ); //$NON-NLS-1$
         while ( r.next() )
         {
            String routineName = r.getString( nameOrdinal );
            String type = r.getString( typeOrdinal ).trim();
            // Both sides are trimmed and compared ignoring case, so a configured name " proc1"
            // matches a catalog row "PROC1".
            if ( routineName.trim().equalsIgnoreCase( name.trim() ) )
            {
               Routine routine = null;
               // The routine keeps the configured spelling of the name, not the catalog's, and its
               // creation timestamp is stored as the string the driver returns.
               if ( type.equals( "PROCEDURE" ) ) //$NON-NLS-1$
               {
                  routine = new OracleCatalogProcedure();
                  routine.setLanguage( "SQL" ); //$NON-NLS-1$
                  routine.setName( name );
                  String timeST = r.getString( timeSTOrdinal );
                  routine.setCreationTS( timeST );
               }
               // The result set and statement are closed before returning; the finally block
               // closes the statement again, and closing an already closed JDBC statement has no
               // effect.
               r.close();
               s.close();
               return routine;
            }
         }
      }
      catch ( CoreException e )
      {
      }
      catch ( SQLException e )
      {
         // SQL failures are printed and end with a null result.
         e.printStackTrace();
      }
      finally
      {
         // Runs on every exit path, including after a match, so the statement is released even
         // when the query or the row loop throws.
         if ( s != null )
         {
            try
            {
               s.close();
            }
            catch ( SQLException e )
            {
            }
         }
      }
      return null;
   }

   /**
    * Copies the schema, routine name and local file name attributes into a new LaunchMetadata,
    * each defaulting to an empty string when absent. If reading one attribute throws, the
    * exception is ignored: the fields read before it stay set, and the rest keep LaunchMetadata's
    * own initial values.
    */
   public static LaunchMetadata getLaunchMetadata( ILaunchConfiguration configuration )
   {
      LaunchMetadata metadata = new LaunchMetadata();
      try
      {
         metadata.fSchema = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.SCHEMA", //$NON-NLS-1$
            "" ); //$NON-NLS-1$
         metadata.fName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ROUTINENAME", //$NON-NLS-1$
            "" ); //$NON-NLS-1$
         metadata.fFileName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.LOCALFILENAME", //$NON-NLS-1$
            "" ); //$NON-NLS-1$
      }
      catch ( CoreException e )
      {
      }

      return metadata;
   }

   /**
    * Retrieves the RDB routine definition from the project resources that matches the specified launch configuration.
    *
    * @param configuration
    *           the launch configuration.
    * @return the matching routine, or <code>null</code> if none found.
    */
   public static DB2Routine findRoutine( ILaunchConfiguration configuration )
   {
      // Combines the project resolution of getProject with the four filters of
      // findStandAloneOracleRoutine. It returns the first DB2Routine among the project's routine
      // files whose name, schema, parameter count and procedure version all fit the launch
      // configuration.
      try
      {
         String schema = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.SCHEMA", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         String name = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ROUTINENAME", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         String projectName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.PROJECT", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         int argCount = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ARGCOUNT", -1 ); //$NON-NLS-1$

         String conName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.CONINFO", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         String version = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.VERSION", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         // Reads connection info from the profile named by CONINFO; a profile without connection
         // info ends the search with null before any project lookup.
         ConnectionInfoImpl coninfo = null;
         IConnectionProfile profile = ProfileManager.getInstance().getProfileByName( conName );
         coninfo = (ConnectionInfoImpl)ConnectionProfileUtility.getConnectionInfo( profile );
         if ( coninfo == null )
         {
            return null;
         }
         IProject[] projects = coninfo.getDependentProjects();
         IProject targetProject = null;
         for ( int i = 0; i < projects.length; i++ )
         {
            if ( projects[i].getName().equals( projectName ) )
            {
               targetProject = projects[i];
               break;
            }
         }

         // As in getProject, the workspace is consulted only when the connection has no dependent
         // projects.
         if ( ( targetProject == null ) && ( projects.length < 1 ) )
         { // No dependent projects: look the project up by name in the workspace.
            targetProject = SPDUtils.getProject( projectName );
         }
         if ( targetProject == null )
         {
            SPDUtils.logText( "target project {" + targetProject + "} not found.  Aborting routine search." ); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
         }

         ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( targetProject, DB2Procedure.class );
         if ( resources == null )
         {
            return null;
         }

         for ( int i = 0; i < resources.size(); i++ )
         {
            IResource res = resources.get( i );
            if ( res instanceof IFile )
            {
               DB2Routine db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
               if ( db2routine != null )
               {
                  if ( name.equals( db2routine.getName() ) )
                  {
                     if ( schema != null && db2routine.getSchema() != null )
                     {
                        if ( !schema.equals( db2routine.getSchema().getName() ) )
                        {
                           continue;
                        }
                     }
                  }
                  else
                  {
                     continue;
                  }
               }
               else
               {
                  continue;
               }

               // Skips routines whose parameter count differs from a set ARGCOUNT; -1 accepts any
               // count.
               if ( argCount != -1 )
               {
                  int args = db2routine.getParameters().size();
                  if ( args != argCount )
                     continue;
               }
               if ( version.length() > 0 && db2routine instanceof DB2Procedure )
               {
                  DB2Procedure proc = (DB2Procedure)db2routine;
                  String procVersion = proc.getVersion();
                  if ( procVersion == null || !version.equals( procVersion ) )
                  {
                     continue;
                  }
               }

               return db2routine;
            }
         }
         return null;
      }
      catch ( CoreException e )
      {
      }
      return null;
   }

   /**
    * Retrieves the RDB routine definition from the project resources that matches the specified PSMD routine input.
    *
    * The PSMD routine call does not provide the parameter count. The decision to match a tooling routine with a PSMD routine
    * is based on the schema name, the version if present, the specific name if present, or the routine name if specific name
    * is not present. The PSMD specific schema, when present, replaces the schema name.
    *
    * @param psmdRoutine
    *           an instance of the PSMDRoutine class containing the information extracted from the PSMD call for this breakpoint.
    * @param project
    *           the project containing the routine for resolving this breakpoint.
    * @return the matching routine, or <code>null</code> if none found.
    */

   public static DB2Routine findRoutine( PSMDRoutine psmdRoutine, IProject project )
   {
      // Matches a routine from PSMD call data against the project's routine files. The schema must
      // match exactly, and the name must match unless the PSMD name is empty. A requested version
      // must equal a procedure's version, and the specific name decides when both sides have one.
      // The first routine passing these tests is returned, or null.
      String schema = psmdRoutine.getSchema();
      String name = psmdRoutine.getName();
      String specificName = psmdRoutine.getSpecificName();
      String version = psmdRoutine.getVersion();

      // With no routine list for the project there is nothing to search, so the result is null.
      ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( project, DB2Procedure.class );
      if ( resources == null )
      {
         return null;
      }

      // A non-empty specific schema replaces the plain schema for every comparison below, e.g.
      // schema S1 with specific schema S2 matches only routines in S2.
      String specificSchema = psmdRoutine.getSpecificSchema();
      if ( specificSchema != null && specificSchema.length() > 0 )
      {
         schema = specificSchema;
      }

      for ( int i = 0; i < resources.size(); i++ )
      {
         IResource res = resources.get( i );
         if ( res instanceof IFile )
         {
            DB2Routine db2routine;

            // Load failures are logged and treated as a non-match, so one unreadable file doesn't
            // end the search.
            try
            {
               db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
            }
            catch ( RuntimeException e )
            {
               SPDUtils.logText( "findRoutine() got exception calling loadDB2Routine: " + e ); //$NON-NLS-1$
               db2routine = null;
            }

            if ( db2routine != null )
            {
               // A routine without a schema object is compared as schema ""; since equals is
               // called on the PSMD schema, that value must not be null.
               String routineSchema = ""; //$NON-NLS-1$
               Schema rschema = db2routine.getSchema();
               if ( rschema != null )
               {
                  routineSchema = rschema.getName();
               }

               // Logs every candidate comparison, so mismatches can be traced in the debugger log.
               SPDUtils.logText( "findRoutine(): comparing (sch/nam/spec) " + schema + "/" + name + "/" + specificName + " to " + routineSchema + "/" + db2routine.getName() + "/" + db2routine.getSpecificName() ); //$NON-NLS-1$ //$NON-NLS-2$

               // An empty or null PSMD name works as a wildcard for the routine name at this
               // stage; the later branch then checks the specific name against the routine name
               // instead.
               if ( ( name == null || name.length() == 0 || name.equals( db2routine.getName() ) ) && schema.equals( routineSchema ) )
               {
                  String routineSpecific = db2routine.getSpecificName();

                  // When a version is supplied, only DB2Procedure instances with that exact
                  // non-empty version remain candidates.
                  if ( version != null && version.length() > 0 )
                  {
                     if ( !( db2routine instanceof DB2Procedure ) )
                     {
                        continue;
                     }

                     String routineVersion = ( (DB2Procedure)db2routine ).getVersion();
                     if ( routineVersion == null || routineVersion.length() == 0 || !version.equals( routineVersion ) )
                     {
                        continue;
                     }
                  }
                  // If either side lacks a specific name, matching falls back to names. Example:
                  // PSMD name "P1" with no specific name returns the first routine named P1 in the
                  // schema; an empty PSMD name with specific name "P1" returns a routine whose
                  // name is P1; with both empty, the first routine in the schema is returned.
                  if ( ( specificName == null || specificName.length() == 0 ) || ( routineSpecific == null || routineSpecific.length() == 0 ) )
                  {
                     if ( name == null || name.length() == 0 )
                     {
                        if ( ( specificName == null || specificName.length() <= 0 ) || specificName.equals( db2routine.getName() ) )
                        {
                           SPDUtils.logText( "findRoutine() : match found" ); //$NON-NLS-1$
                           return db2routine; // input name missing, specific name matches
                           // routine name.
                        }
                     }
                     else
                     {
                        SPDUtils.logText( "findRoutine() : match found" ); //$NON-NLS-1$
                        return db2routine; // input specific name missing, routine name
                        // matches input name.
                     }
                  }
                  else
                  {
                     // When both sides have specific names they must be equal, so a routine that
                     // shares the name but has a different specific name is skipped.
                     if ( specificName.equals( routineSpecific ) )
                     {
                        SPDUtils.logText( "findRoutine() : match found" ); //$NON-NLS-1$
                        return db2routine; // match based on specific name.
                     }
                  }
               }
            }
         }
      }
      return null;
   }

   /**
    * Uses the same PSMD matching as findRoutine(PSMDRoutine, IProject) but returns the routine's
    * file instead of the loaded routine. The version test runs before the name and schema test,
    * which does not change which routine is found, and exceptions from loading a file aren't
    * caught here, so they reach the caller.
    */
   public static IFile findRoutineSourceFile( PSMDRoutine psmdRoutine, IProject project )
   {
      String schema = psmdRoutine.getSchema();
      String name = psmdRoutine.getName();
      String specificName = psmdRoutine.getSpecificName();
      String version = psmdRoutine.getVersion();
      // A non-empty specific schema replaces the schema before any comparison.
      String specificSchema = psmdRoutine.getSpecificSchema();
      if ( specificSchema != null && specificSchema.length() > 0 )
      {
         schema = specificSchema;
      }
      ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( project, DB2Procedure.class );
      if ( resources == null )
      {
         return null;
      }

      for ( int i = 0; i < resources.size(); i++ )
      {
         IResource res = resources.get( i );
         if ( res instanceof IFile )
         {
            DB2Routine db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
            if ( db2routine != null )
            {
               String rschema = ""; //$NON-NLS-1$
               Schema routineSchema = db2routine.getSchema();
               if ( routineSchema != null )
               {
                  rschema = routineSchema.getName();
               }
               String rspecific = db2routine.getSpecificName();

               if ( version != null && version.length() > 0 )
               {
                  if ( !( db2routine instanceof DB2Procedure ) )
                  {
                     continue;
                  }

                  String routineVersion = ( (DB2Procedure)db2routine ).getVersion();
                  if ( routineVersion == null || routineVersion.length() == 0 || !version.equals( routineVersion ) )
                  {
                     continue;
                  }
               }

               if ( ( name == null || name.length() == 0 || name.equals( db2routine.getName() ) ) && schema.equals( rschema ) )
               {
                  // Specific-name matching applies only when both the PSMD data and the routine
                  // carry one; otherwise names decide, exactly as in findRoutine.
                  if ( ( specificName == null || specificName.length() == 0 ) || ( rspecific == null || rspecific.length() == 0 ) )
                  {
                     if ( name == null || name.length() == 0 )
                     {
                        if ( ( specificName == null || specificName.length() <= 0 ) || specificName.equals( db2routine.getName() ) )
                        {
                           return (IFile)res; // input name missing, specific name matches
                           // routine name.
                        }
                     }
                     else
                     {
                        return (IFile)res; // input specific name missing, routine name
                        // matches input name.
                     }
                  }
                  else if ( specificName.equals( rspecific ) )
                  {
                     return (IFile)res; // match based on specific name.
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Searches all data projects for the RDB routine definition that matches the specified PSMD routine input.
    *
    * @param psmdRoutine
    *           an instance of the PSMDRoutine class containing the information extracted from the PSMD call for this breakpoint.
    * @return the matching routine, or <code>null</code> if none found.
    */
   public static DB2Routine findRoutine( PSMDRoutine psmdRoutine )
   {
      // Tries each data project in list order and returns the first routine that
      // findRoutine(psmdRoutine, project) resolves, so a routine present in two projects resolves
      // to the copy in the earlier project.
      List<IProject> dataProjects = ProjectHelper.getDataProjects();

      ListIterator projectIterator = dataProjects.listIterator();

      IProject targetProject = null;
      DB2Routine routine = null;

      while ( projectIterator.hasNext() )
      {
         targetProject = (IProject)projectIterator.next();
         if ( ( routine = findRoutine( psmdRoutine, targetProject ) ) != null )
         {
            return routine;
         }
      }
      // Logged only after every project has been searched without a match.
      SPDUtils.logText( "findRoutine() : no match found" ); //$NON-NLS-1$
      return null;

   }

   /**
    * Retrieves the RDB routine definition from the SPDBreakpoint
    *
    * @param breakpoint
    *           the breakpoint.
    * @return the matching routine, or <code>null</code> if none found.
    */
   public static DB2Routine findRoutine( SPDBreakpoint breakpoint )
   {
      // The routine is loaded from the resource the breakpoint's marker is attached to; a marker
      // on a resource that isn't a file, such as a project, gives null.
      IResource res = breakpoint.getMarker().getResource();
      if ( res instanceof IFile )
      {
         return RoutinePersistence.loadDB2Routine( (IFile)res );
      }

      return null;
   }

   /**
    * Create a non-unique routine ID to be used as the routineID field of a breakpoint data structure. A non-unique re-creatable
    * routine id is based on object metadata normally used to identify an object: RoutineType specificName format: RoutineType
    * "." Schema "." specificName "."
    *
    * @param routine
    *           DB2Routine
    * @return the routine ID
    */
   public static String buildRoutineIDFromRoutine( DB2Routine routine )
   {
      // The ID is three dot-terminated fields: type, schema name and specific name. Example: a
      // routine in schema ADMIN named P1 with no specific name yields "0.ADMIN.P1.", and the same
      // routine with no schema object yields "0..P1.".
      StringBuffer rid = new StringBuffer( 40 );

      // RoutineType: type is not kept on the routine, so the default type is used.
      String type = "0"; //$NON-NLS-1$
      if ( type == null || type.length() == 0 )
      {
         type = "0"; //$NON-NLS-1$
      }
      rid.append( type );
      rid.append( "." ); //$NON-NLS-1$

      // Schema: if routine's schema is not set, leave it empty. Otherwise use
      // the schema's name.
      String schema = ""; //$NON-NLS-1$
      Schema schemaObject = routine.getSchema();
      if ( schemaObject != null )
      {
         schema = schemaObject.getName();
      }
      rid.append( schema ).append( "." ); //$NON-NLS-1$

      // Specific Name: if specific name is not set, use the routine's name
      String specific = routine.getSpecificName();
      // An empty specific name counts as unset, so the routine name takes its place.
      if ( specific == null || specific.length() == 0 )
      {
         specific = routine.getName();
      }
      rid.append( specific ).append( "." ); //$NON-NLS-1$

      return rid.toString();
   }

   /**
    * Retrieves the RDB connection information
    *
    * @param configuration
    *           the launch configuration.
    * @return the ConnectionInfo, or <code>null</code> if none found.
    */
   public static ConnectionInfo getConnectionInfo( ILaunchConfiguration configuration )
   {
      // Returns null for an empty CONINFO attribute or after a CoreException; otherwise it looks
      // up the profile by name and returns that profile's connection info, which may itself be
      // null.
      try
      {
         String conName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.CONINFO", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         if ( conName == null || conName.length() == 0 )
         {
            return null;
         }

         IConnectionProfile profile = ProfileManager.getInstance().getProfileByName( conName );

         ConnectionInfo coninfo = ConnectionProfileUtility.getConnectionInfo( profile );

         return coninfo;
      }
      catch ( CoreException e )
      {
      }

      return null;
   }

   /**
    * @param projectName
    *           dependent project name
    * @return the ConnectionInfo, or <code>null</code> if none found.
    */

   public static ConnectionInfo getConnectionInfo( String projectName )
   {
      // A null or empty project name returns null without touching the workspace; otherwise the
      // name is turned into a workspace project handle, and ProjectHelper is asked for its
      // connection info.
      if ( projectName == null || projectName.equals( "" ) ) //$NON-NLS-1$
      {
         return null;
      }
      IWorkspace workspace = ResourcesPlugin.getWorkspace();
      IProject project = workspace.getRoot().getProject( projectName );
      if ( project == null )
      {
         return null;
      }
      return ProjectHelper.getConnectionInfo( project );
   }

   /**
    * @param project
    *           dependent project
    * @return the ConnectionInfo, or <code>null</code> if none found.
    */

   public static ConnectionInfo getConnectionInfo( IProject project )
   {
      // Thin delegate to ProjectHelper, kept next to the overloads that take a name or a launch
      // configuration.
      return ProjectHelper.getConnectionInfo( project );
   }

   /**
    * @return ConnectionInfo[] of all connections with full Unified Debugger support, or an empty array if none found.
    */

   public static ConnectionInfo[] getAllUnifiedlDebuggerConnectionInfos()
   {
      ConnectionInfo coninfo = null;
      // Scans every connection profile known to the profile manager; profiles without connection
      // info are skipped, and the rest are kept only when fullUnifiedDebuggerSupport accepts them.
      IConnectionProfile[] profile = ProfileManager.getInstance().getProfiles();
      Vector filteredCons = new Vector();

      for ( int i = 0; i < profile.length; i++ )
      {
         coninfo = ConnectionProfileUtility.getConnectionInfo( profile[i] );
         if ( coninfo == null )
         {
            continue;
         }
         if ( fullUnifiedDebuggerSupport( coninfo ) )
         {
            filteredCons.add( coninfo );
         }
      }
      if ( filteredCons.size() == 0 )
      {
         return new ConnectionInfo[0];
      }
      // The raw Vector is copied into a typed array sized to its contents; an empty result is a
      // fresh zero-length array, never null.
      return (ConnectionInfo[])filteredCons.toArray( new ConnectionInfo[filteredCons.size()] );
   }

   /**
    * @return IProject[] of all data projects with full Unified Debugger support, or an empty array if none found.
    */

   public static IProject[] getAllUnifiedDebuggerProjects()
   {
      // Starts from all data projects and keeps those whose connection info passes
      // fullUnifiedDebuggerSupport, dropping projects with no connection info. A null or empty
      // project list gives an empty array.
      List<IProject> projects = ProjectHelper.getDataProjects();
      if ( projects == null || projects.size() < 1 )
      {
         return new IProject[0];
      }

      ListIterator<IProject> projectIterator = projects.listIterator();

      IProject targetProject = null;
      ConnectionInfo conInfo = null;

      Vector<IProject> filteredProjects = new Vector<IProject>();
      while ( projectIterator.hasNext() )
      {
         targetProject = projectIterator.next();
         conInfo = ProjectHelper.getConnectionInfo( targetProject );
         if ( conInfo == null )
         {
            continue;
         }

         if ( fullUnifiedDebuggerSupport( conInfo ) )
         {
            filteredProjects.add( targetProject );
         }
      }

      if ( filteredProjects.size() == 0 )
      {
         return new IProject[0];
      }
      return filteredProjects.toArray( new IProject[filteredProjects.size()] );
   }

   /**
    * @param conInfo
    *           a connection info
    * @return all DB2Routines under the dependent projects of this connection, or empty vector if none found.
    */

   public static Vector getAllRoutines( ConnectionInfo conInfo )
   {
      // Loads every routine file of every dependent project of the connection, skipping files that
      // don't load. conInfo must be a ConnectionInfoImpl, since it is cast to reach
      // getDependentProjects.
      Vector routines = new Vector();

      IProject[] projects = ( (ConnectionInfoImpl)conInfo ).getDependentProjects();
      for ( int i = 0; i < projects.length; i++ )
      {
         ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( projects[i], DB2Procedure.class );
         for ( int j = 0; j < resources.size(); j++ )
         {
            IResource res = resources.get( j );
            if ( res instanceof IFile )
            {
               DB2Routine db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
               if ( db2routine != null )
               {
                  routines.add( db2routine );
               }
            }
         }
      }

      return routines;
   }

   /**
    * @param project
    * @return all DB2Routines under this dependent project, or empty vector if none found.
    */

   public static Vector<DB2Routine> getAllRoutines( IProject project )
   {
      // Single-project form of the routine scan: loads each routine file in resource order and
      // keeps the non-null results.
      Vector<DB2Routine> routines = new Vector<DB2Routine>();

      ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( project, DB2Procedure.class );
      for ( int j = 0; j < resources.size(); j++ )
      {
         IResource res = resources.get( j );
         if ( res instanceof IFile )
         {
            DB2Routine db2routine = RoutinePersistence.loadDB2Routine( (IFile)res );
            if ( db2routine != null )
            {
               routines.add( db2routine );
            }
         }
      }

      return routines;
   }

   /**
    * Locates and calls the DB2 JCC driver method setDB2ClientDebugInfo.
    *
    * @param connection
    *           a DB2 connection, which invokes this method
    * @param debugInfo
    *           debug info string
    */
   public static boolean setJCCClientDebugInfo( java.sql.Connection connection, String debugInfo ) throws SQLException
   {
      // Unwraps the tooling's ConnectionAdapter so the reflective calls below reach the driver's
      // own connection object.
      Connection con = connection;
      if ( connection instanceof ConnectionAdapter )
      {
         ConnectionAdapter ca = (ConnectionAdapter)connection;
         con = ca.getNativeConnection();
      }
      // Driver classes are looked up through the native connection's class loader, so the
      // DB2Connection class found is the one the connection was built from; the same class loaded
      // through another loader would fail the assignability test.
      Class nativeClass = con.getClass();
      ClassLoader nativeClassLoader = nativeClass.getClassLoader();

      Class DB2Con = null;
      try
      {
         DB2Con = nativeClassLoader.loadClass( "com.ibm.db2.jcc.DB2Connection" ); //$NON-NLS-1$
      }
      catch ( ClassNotFoundException e )
      {
         SPDUtils.logText( "Unable to load class com.ibm.db2.jcc.DB2Connection" ); //$NON-NLS-1$
         return false;
      }
      // Connections from other drivers stop here with false instead of failing later on a missing
      // method.
      if ( !( DB2Con.isAssignableFrom( nativeClass ) ) )
      {
         SPDUtils.logText( "Native connection is not a DB2Connection.  Cannot proceed." ); //$NON-NLS-1$
         return false;
      }

      Class stringClassObject = null;
      try
      {
         // java.lang.String resolves to the same class through any loader; it serves as the
         // parameter type for the single String argument.
         stringClassObject = nativeClassLoader.loadClass( "java.lang.String" ); //$NON-NLS-1$
      }
      catch ( ClassNotFoundException e )
      {
         SPDUtils.logText( "Unable to load class java.lang.String" ); //$NON-NLS-1$
         return false;
      }

      Class[] argtypes = new Class[1];
      argtypes[0] = stringClassObject;
      Object[] args = new Object[1];
      args[0] = debugInfo;
      try
      {
         // The setter is found by name and signature on the connection's runtime class and invoked
         // with the debug info string.
         loadAndInvoke( nativeClass, "setDB2ClientDebugInfo", con, argtypes, args ); //$NON-NLS-1$
      }
      catch ( Exception e1 )
      {
         SPDUtils.logText( "Exception occurred calling setDB2ClientDebugInfo: " + e1 ); //$NON-NLS-1$
         // Invocation failures arrive wrapped; when the underlying cause is an SQLException it is
         // rethrown to the caller, and any other failure is logged and reported as false.
         Throwable oe = e1.getCause();
         if ( oe != null )
         {
            SPDUtils.logText( "Exception occurred calling setDB2ClientDebugInfo(underlying: " + oe ); //$NON-NLS-1$
            if ( oe instanceof SQLException )
            {
               throw (SQLException)oe;
            }
         }
         return false;
      }

      return true;
   }

   /**
    * Uses driver calls to set the client application information, the client workstation and the client user on a DB2 JCC
    * connection.
    */
   public static boolean setJCCforV8zOS( java.sql.Connection connection, String clientAppInfo, String clientWorkstation, String clientUser )
   {
      // Unwraps the connection and checks its class exactly as setJCCClientDebugInfo does before
      // any setter is called.
      Connection con = connection;
      if ( connection instanceof ConnectionAdapter )
      {
         ConnectionAdapter ca = (ConnectionAdapter)connection;
         con = ca.getNativeConnection();
      }
      Class nativeClass = con.getClass();
      ClassLoader nativeClassLoader = nativeClass.getClassLoader();

      Class DB2Con = null;
      try
      {
         DB2Con = nativeClassLoader.loadClass( "com.ibm.db2.jcc.DB2Connection" ); //$NON-NLS-1$
      }
      catch ( ClassNotFoundException e )
      {
         SPDUtils.logText( "Unable to load class com.ibm.db2.jcc.DB2Connection" ); //$NON-NLS-1$
         return false;
      }
      if ( !( DB2Con.isAssignableFrom( nativeClass ) ) )
      {
         SPDUtils.logText( "Native connection is not a DB2Connection.  Cannot proceed." ); //$NON-NLS-1$
         return false;
      }

      Class stringClassObject = null;
      try
      {
         stringClassObject = nativeClassLoader.loadClass( "java.lang.String" ); //$NON-NLS-1$
      }
      catch ( ClassNotFoundException e )
      {
         SPDUtils.logText( "Unable to load class java.lang.String" ); //$NON-NLS-1$
         return false;
      }

      // One argument array is reused for all three setters, each of which takes a single String.
      Class[] argtypes = new Class[1];
      argtypes[0] = stringClassObject;
      Object[] args = new Object[1];

      // The setters run in a fixed order: application information, then workstation, then user.
      // The first one that throws is logged and ends the method with false, leaving later values
      // unset while earlier ones stay applied.
      try
      {
         args[0] = clientAppInfo;
         loadAndInvoke( nativeClass, "setDB2ClientApplicationInformation", con, argtypes, args ); //$NON-NLS-1$
      }
      catch ( Exception e1 )
      {
         SPDUtils.logText( "Exception occurred calling setDB2ClientApplicationInformation: " + e1 ); //$NON-NLS-1$
         return false;
      }

      try
      {
         args[0] = clientWorkstation;
         loadAndInvoke( nativeClass, "setDB2ClientWorkstation", con, argtypes, args ); //$NON-NLS-1$
      }
      catch ( Exception e1 )
      {
         SPDUtils.logText( "Exception occurred calling setDB2ClientWorkstation: " + e1 ); //$NON-NLS-1$
         return false;
      }

      try
      {
         args[0] = clientUser;
         loadAndInvoke( nativeClass, "setDB2ClientUser", con, argtypes, args ); //$NON-NLS-1$
      }
      catch ( Exception e1 )
      {
         SPDUtils.logText( "Exception occurred calling setDB2ClientUser: " + e1 ); //$NON-NLS-1$
         return false;
      }

      return true;
   }

   /**
    * Locates and calls methods in the DB2 JCC driver for various CLI functions.
    *
    */
   public static Object loadAndInvoke( Class classObj, String methodname, Object object, Class[] argtype, Object[] args )
      throws Exception
   {
      Object result = null;
      // getMethod finds public methods only, including inherited ones; a missing method throws
      // NoSuchMethodException, and an exception thrown by the target arrives wrapped in
      // InvocationTargetException, whose cause callers inspect.
      Method method = classObj.getMethod( methodname, argtype );
      // object must be an instance of classObj and args must fit argtype; the result is the
      // method's return value, or null for a void method.
      result = method.invoke( object, args );

      return result;
   }

   /**
    * Extract host IP address from connectionInfo
    *
    */
   public static String getHostIPfromConnectionInfo( ConnectionInfo conInfo )
   {
      // The host part is taken from the profile URL by DB2JDBCURL and then resolved to its textual
      // IP address; a host of localhost, for instance, typically gives 127.0.0.1. An unresolvable
      // host is logged and yields null.
      String url = getURL( conInfo );
      DB2JDBCURL db2url = new DB2JDBCURL( url );
      String hostname = db2url.getNode();

      InetAddress smAddress;
      try
      {
         smAddress = InetAddress.getByName( hostname );
      }
      catch ( UnknownHostException e )
      {
         SPDUtils.logText( "getHostIPfromConnectionInfo() could not resolve host name " + hostname ); //$NON-NLS-1$
         return null;
      }
      String hostip = smAddress.getHostAddress();

      return hostip;
   }

   /**
    * Extract source from routine
    *
    */
   public static String getRoutineSourceAsString( DB2Routine routine )
   {
      // Returns the body text of the routine's source object; the routine must have a source,
      // since getSource() is dereferenced directly.
      return routine.getSource().getBody();
   }

   /**
    * Convenience method to determine server platform type: 3 for z/OS, 2 for i, 1 for LUW, 0 otherwise.
    *
    * @param conInfo
    *           connection information
    */
   public static int getServerPlatform( ConnectionInfo conInfo )
   {
      // Defaults to 0, which is also the result for a null connection info or a server that none
      // of the checks recognises.
      int serverType = 0;
      if ( conInfo != null )
      {
         DB2Version dbVersion = DB2Version.getSharedInstance( conInfo );
         // The checks run in this order and the first true one decides, so a version that reports
         // more than one platform gets the higher code.
         if ( dbVersion.isDB390() )
         {
            serverType = 3;
         }
         else if ( dbVersion.isDB400() )
         {
            serverType = 2;
         }
         else if ( dbVersion.isUNO() )
         {
            serverType = 1;
         }
      }

      return serverType;
   }

   /**
    * Convenience method to determine server platform type of the connection the routine belongs to.
    *
    * @param routine
    *           the RDB object
    */
   public static int getServerPlatform( DB2Routine routine )
   {
      // The connection is resolved from the routine model object; if that yields null, the
      // platform is 0.
      ConnectionInfo conInfo = DatabaseResolver.determineConnectionInfo( routine );
      return getServerPlatform( conInfo );
   }

   /**
    * Create connection for use with this base driver
    *
    * @param conInfo
    *           connection information
    */
   public static Connection createConnection( ConnectionInfo conInfo )
   {
      // Opens a new, unshared connection from the profile's driver class, URL, user name and
      // password; the caller owns it and must close it. Each checked failure listed below is
      // ignored and leaves the result null, and JDBC's connect also returns null when the driver
      // doesn't accept the URL.
      Connection cnn = null;
      try
      {
         Driver driver = getDriver( conInfo );
         String url = getURL( conInfo );
         cnn = driver.connect( url, createJDBCConnectionProperties( conInfo ) );
      }
      catch ( FileNotFoundException e )
      {
      }
      catch ( ClassNotFoundException e )
      {
      }
      catch ( IllegalAccessException e )
      {
      }
      catch ( InstantiationException e )
      {
      }
      catch ( SQLException e )
      {
      }
      return cnn;
   }

   // -----------------------------------------------------------------------
   // - Methods for support to the tooling layer
   // -----------------------------------------------------------------------

   protected static Properties createJDBCConnectionProperties( ConnectionInfo conInfo )
   {
      // Copies only the user name and password from the profile's base properties, under the keys
      // a JDBC driver reads.
      Properties jdbcProperties = new Properties();
      Properties baseProperties = conInfo.getConnectionProfile().getBaseProperties();
      String user = baseProperties.getProperty( "org.eclipse.datatools.connectivity.db.username" ); //$NON-NLS-1$
      String password = baseProperties.getProperty( "org.eclipse.datatools.connectivity.db.password" ); //$NON-NLS-1$
      // Properties rejects null values, so a profile missing either entry makes put throw
      // NullPointerException, which propagates to the caller.
      jdbcProperties.put( "user", user ); //$NON-NLS-1$
      jdbcProperties.put( "password", password ); //$NON-NLS-1$
      return jdbcProperties;
   }

   /**
    * @param info
    *           the connection information
    * @return the JDBC driver
    */
   private static Driver getDriver( ConnectionInfo info ) throws FileNotFoundException, ClassNotFoundException,
      IllegalAccessException, InstantiationException
   {
      // The driver class named by the profile is loaded through the shared connection's class
      // loader, which already holds the driver, and a fresh instance is created with its
      // no-argument constructor; a shared connection must exist for this to work.
      Connection nativeCon = info.getSharedConnection();
      Class nativeClass = nativeCon.getClass();
      ClassLoader nativeClassLoader = nativeClass.getClassLoader();

      IConnectionProfile profile = info.getConnectionProfile();
      String driverClassName = ConnectionProfileUtility.getDriverClass( profile );

      return (Driver)nativeClassLoader.loadClass( driverClassName ).newInstance();
   }

   /**
    * Retrieves the URL of the underlying database connection.
    *
    * @return String the URL.
    */
   private static String getURL( ConnectionInfo info )
   {
      IConnectionProfile profile = info.getConnectionProfile();
      return ConnectionProfileUtility.getURL( profile );
   }

   /**
    * Determines if a DB2 server V8 version (including V8.1.1 and Above) supports Unified Debugger enablement.
    *
    * @param conInfo -
    *           a connection info
    * @param connection -
    *           a connection
    */
   public static boolean isV8ServerWithUnifiedDebuggerSupport( ConnectionInfo conInfo, Connection connection )
   {

      // Servers at version 9 or later get false here without any probe.
      DB2Version db2Version = DB2Version.getSharedInstance( conInfo );
      if ( db2Version.isAtLeast( 9 ) )
      {
         // always returns false for V9 and Above
         return false;
      }

      ServerInfo serverInfo = new ServerInfo();
      int rc = 0;
      // Two server families are probed: the isUNOV82AndAbove case through dbg_GetLevel, using the
      // shared connection when none was passed, and the isDBZOSV8AndAbove case through
      // dbg_DebuggerLevel, using the connection as given. Any other server gets false.
      if ( Utility.isUNOV82AndAbove( conInfo ) )
      {
         try
         {
            if ( connection == null )
            {
               connection = conInfo.getSharedConnection();
            }

            // A nonzero return code from the level query means support is denied.
            rc = ClientUtility.dbg_GetLevel( connection, serverInfo );
            if ( rc != 0 )
            {
               return false;
            }
            // The level string is split at its first dot into major and minor numbers; without a
            // dot the whole string is the major number and the minor stays 0. Example: "3.1" gives
            // 3 and 1, and "4" gives 4 and 0.
            int levelSep = serverInfo.getLevel().indexOf( "." ); //$NON-NLS-1$
            String levelMajor = ""; //$NON-NLS-1$
            String levelMinor = ""; //$NON-NLS-1$
            int levelMaj = 0;
            int levelMin = 0;
            if ( levelSep > 0 )
            {
               levelMajor = serverInfo.getLevel().substring( 0, levelSep );
               levelMaj = Integer.parseInt( levelMajor );
               levelMinor = serverInfo.getLevel().substring( levelSep + 1 );
               levelMin = Integer.parseInt( levelMinor );
            }
            else
            {
               levelMajor = serverInfo.getLevel();
               levelMaj = Integer.parseInt( levelMajor );
            }

            // Supported only for debugger level 3.1 and above.
            if ( ( levelMaj != 3 || levelMin < 1 ) && ( levelMaj <= 3 ) )
            {
               // The test rejects majors below 3 and major 3 with minor 0: "2.9" and "3.0" return
               // false, while "3.1", "3.10" and "4" pass.
               return false;
            }

            // A level that isn't numeric, such as "3.1a", throws NumberFormatException, which the
            // catch below ignores, so the method ends with false.
            return true;
         }
         catch ( SQLException e )
         {
         }
         catch ( Exception e )
         {
         }
      }
      else if ( Utility.isDBZOSV8AndAbove( conInfo ) )
      {
         try
         {
            // Unlike the first branch, the passed connection is used as is, with no fallback to
            // the shared connection.
            rc = ClientUtility.dbg_DebuggerLevel( connection, serverInfo );
            if ( rc != 0 )
            {
               return false;
            }
            int levelSep = serverInfo.getLevel().indexOf( "." ); //$NON-NLS-1$
            String levelMajor = ""; //$NON-NLS-1$
            String levelMinor = ""; //$NON-NLS-1$
            int levelMaj = 0;
            int levelMin = 0;
            if ( levelSep > 0 )
            {
               levelMajor = serverInfo.getLevel().substring( 0, levelSep );
               levelMaj = Integer.parseInt( levelMajor );
               levelMinor = serverInfo.getLevel().substring( levelSep + 1 );
               levelMin = Integer.parseInt( levelMinor );
            }
            else
            {
               levelMajor = serverInfo.getLevel();
               levelMaj = Integer.parseInt( levelMajor );
            }

            // Supported only for debugger level 3.1 and above.
            if ( ( levelMaj != 3 || levelMin < 1 ) && ( levelMaj <= 3 ) )
            {
               return false;
            }

            return true;
         }
         catch ( SQLException e )
         {
         }
         catch ( Exception e )
         {
         }
      }

      // Reached for servers neither branch probes and after any exception in either probe.
      return false;
   }

   /**
    * True when any one of Utility's isUNOV9AndAbove, isDB400V54AndAbove or isDBZOSV9AndAbove
    * checks holds for the connection; the connection and project filters above both rely on this
    * result.
    */
   public static boolean fullUnifiedDebuggerSupport( ConnectionInfo conInfo )
   {
      if ( Utility.isUNOV9AndAbove( conInfo ) || Utility.isDB400V54AndAbove( conInfo ) || Utility.isDBZOSV9AndAbove( conInfo ) )
      {
         return true;
      }
      return false;
   }

   // String value is used directly as initial value of the SQL data type if applicable
   public static String createInitialSetting( DataType myRdbType )
   {
      // Distinct user-defined types are judged by name alone, ignoring case: NUMBER gives "0", and
      // VARCHAR2 and every other name give '', the quoted empty string.
      if ( myRdbType instanceof DistinctUserDefinedType )
      {
         String typeName = myRdbType.getName().toUpperCase();
         if ( typeName.equals( "NUMBER" ) ) //$NON-NLS-1$
         {
            return "0"; //$NON-NLS-1$
         }
         else if ( typeName.equals( "VARCHAR2" ) ) //$NON-NLS-1$
         {
            return "''"; //$NON-NLS-1$
         }
         return "''"; //$NON-NLS-1$
      }
      // Any other type is cast to SQLDataType, so a DataType that is neither must not reach this
      // point; a null type passes the cast and yields the empty string.
      SQLDataType rdbType = (SQLDataType)myRdbType;

      String s = ""; //$NON-NLS-1$
      if ( rdbType != null )
      {
         if ( rdbType instanceof PredefinedDataType )
         {
            // The switch keys on the predefined type's primitive-type value: the first group
            // yields "0.0", the second "0", and unlisted values leave the empty string.
            int metaDefinedType = ( (PredefinedDataType)rdbType ).getPrimitiveType().getValue();
            // One timestamp is taken up front and shared by the date, time and timestamp branches.
            Date currentTime = new Date();
            switch ( metaDefinedType )
            {
            case 9:
            case 10:
            case 14:
            case 15:
            case 16:
               s = "0.0"; //$NON-NLS-1$
               break;
            case 11:
            case 12:
            case 13:
               s = "0"; //$NON-NLS-1$
               break;

            case 18: // date
               SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd" ); //$NON-NLS-1$
               // The current value is offered only when the default locale equals US exactly; in
               // any other locale the date, time and timestamp cases all return the empty string.
               if ( ULocale.getDefault().equals( ULocale.US ) )
               {
                  s = dateFormatter.format( currentTime );
               }
               break;
            case 19: // time
               // "HH" is the 24-hour field, so 14:05:09 formats as "14:05:09".
               SimpleDateFormat timeFormatter = new SimpleDateFormat( "HH:mm:ss" ); //$NON-NLS-1$
               if ( ULocale.getDefault().equals( ULocale.US ) )
               {
                  s = timeFormatter.format( currentTime );
               }
               break;
            case 20: // timestamp
               // Uses dashes and dots instead of spaces and colons, so the time 14:05:09 appears
               // as 14.05.09 followed by six fractional-second digits.
               SimpleDateFormat timestampFormatter = new SimpleDateFormat( "yyyy-MM-dd-HH.mm.ss.SSSSSS" ); //$NON-NLS-1$
               if ( ULocale.getDefault().equals( ULocale.US ) )
               {
                  s = timestampFormatter.format( currentTime );
               }
               break;
            default:
               break;
            }
         }
      }

      return s;
   }

   /**
    * Maps an editor line number of a routine to the engine line number: PL/SQL lines are numbered
    * alike in both.
    */
   public static int convertEditorLineNumberToEngineLineNumber( int line, Routine routine )
   {
      return line;
   }

   /**
    * Parses the routine's PL/SQL source to collect its parameters and declared variables, stores
    * the list in the debug target's routine-variable map and returns it. Package members are keyed
    * as package.routine, and standalone routines by name alone.
    */
   public static Vector<PLSQLParsedVariables> parserForVarAndLineNum( Routine fInitialRoutine, SPDDebugTarget fDebugTarget )
   {
      // The iterator starts null; each helper assigns its own before using it.
      Iterator<PLSQLParsedVariables> varIter = null;
      if ( fInitialRoutine instanceof OraclePackageElement )
      {
         return populatePkgParaVarVectors( varIter, fInitialRoutine, fDebugTarget );
      }
      return populateStandAloneParaVarVectors( varIter, fInitialRoutine, fDebugTarget );
   }

   /**
    * Parses three pieces of source for a package member: the package specification from the
    * package's source, the package body, and the member itself, located by name inside that body.
    * Any parse failure is ignored, keeping whatever results were obtained before it.
    */
   private static Vector<PLSQLParsedVariables> populatePkgParaVarVectors( Iterator<PLSQLParsedVariables> varIter,
      Routine myOrgElement, SPDDebugTarget fDebugTarget )
   {
      PLSQLStatementInfo result = null;

      PLSQLStatementInfo resultPkgBody = null;
      PLSQLStatementInfo resultRt = null;
      OraclePackageElement myElement = (OraclePackageElement)myOrgElement;
      if ( myElement.getPackage() != null && myElement.getPackage().getSource() != null )
      {
         try
         {
            String body = myElement.getPackage().getSource().getBody();
            ParserManagerForPLSQL pm = new ParserManagerForPLSQL();
            // The specification is parsed first; the body and member lookups happen only when a
            // package body exists.
            result = pm.getPackage( body );
            if ( myElement.getPackage().getPackageBody() != null )
            {
               body = myElement.getPackage().getPackageBody().getBody();
               resultPkgBody = pm.getPackageBody( body );
               // Procedures and functions are located by name with separate parser calls; any
               // other element kind leaves resultRt null.
               if ( myOrgElement instanceof OraclePackageProcedure )
               {
                  resultRt = pm.getProcedureByName( body, myOrgElement.getName() );
               }
               else if ( myOrgElement instanceof OraclePackageFunction )
               {
                  resultRt = pm.getFunctionByName( body, myOrgElement.getName() );
               }
            }
         }
         catch ( Exception e )
         {
         }
      }

      Vector<PLSQLParsedVariables> varVector = new Vector<PLSQLParsedVariables>();

      // The member's parameters come first, then its declared variables, then the specification's
      // variables, then the body's, so a name declared at two levels appears twice, with the
      // innermost first.
      if ( resultRt != null )
      {
         // Starting from a copy of the parameter list lets declared variables be appended without
         // changing the parser's own list.
         varVector = new Vector<PLSQLParsedVariables>( resultRt.getParams() );

         varIter = resultRt.getDeclaredVariables().iterator();

         populateVarVector( varIter, varVector );

      }

      if ( result != null )
      {

         varIter = result.getDeclaredVariables().iterator();
         populateVarVector( varIter, varVector );
      }

      // get the package body declared variables
      if ( resultPkgBody != null )
      {
         varIter = resultPkgBody.getDeclaredVariables().iterator();
         populateVarVector( varIter, varVector );
      }

      // The key joins package and member names with a dot, e.g. PKG1.PROC1, and replaces any list
      // stored earlier under that key; the package must be non-null at this point.
      fDebugTarget.getRoutineVariables().put( myElement.getPackage().getName() + "." + myOrgElement.getName(), varVector ); //$NON-NLS-1$
      SPDUtils.println( "end of parser" ); //$NON-NLS-1$
      return varVector;
   }

   private static Vector<PLSQLParsedVariables> populateStandAloneParaVarVectors( Iterator<PLSQLParsedVariables> varIter,
      Routine myElement, SPDDebugTarget fDebugTarget )
   {
      // The whole source is parsed as a procedure; if parsing fails or finds nothing, an empty
      // list is stored and returned.
      PLSQLStatementInfo result = null;

      Vector<PLSQLParsedVariables> varVector = new Vector<PLSQLParsedVariables>();

      try
      {
         String body = myElement.getSource().getBody();
         ParserManagerForPLSQL pm = new ParserManagerForPLSQL();
         result = pm.getProcedure( body );
      }
      catch ( Exception e )
      {
      }

      if ( result != null )
      {
         // Parameters come first, followed by the declared variables in parser order.
         varVector = new Vector<PLSQLParsedVariables>( result.getParams() );
         varIter = result.getDeclaredVariables().iterator();
         populateVarVector( varIter, varVector );
         SPDUtils.println( "varVector=" + varVector ); //$NON-NLS-1$
      }

      // Keyed by the routine name alone, replacing any earlier entry for that name.
      fDebugTarget.getRoutineVariables().put( myElement.getName(), varVector );
      SPDUtils.println( "end of parser" ); //$NON-NLS-1$
      return varVector;
   }

   /**
    * Appends every remaining variable from the iterator to the end of the vector, printing each
    * one's mode, name and type; duplicates are kept.
    */
   private static void populateVarVector( Iterator<PLSQLParsedVariables> varIter, Vector<PLSQLParsedVariables> varVector )
   {
      PLSQLParsedVariables curVar;
      while ( varIter.hasNext() )
      {

         curVar = varIter.next();

         SPDUtils.println( curVar.getMode() + " Var: " + curVar.getVarName() + " is type: " + curVar.getVarType() ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

         varVector.add( curVar );
      }
   }

}
