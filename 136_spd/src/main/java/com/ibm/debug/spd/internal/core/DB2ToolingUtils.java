package com.ibm.debug.spd.internal.core;


import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.datatools.project.dev.routines.util.RoutineProjectHelper;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.debug.spd.common.SPDBreakpoint;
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
import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.internal.psmd.ServerInfo;
import java.sql.Wrapper;

/**
 * This class provides helper methods pertaining to the RDB tooling layer.
 *
 */
@SuppressWarnings("restriction")
public class DB2ToolingUtils
{

   public static IProject getProject( ILaunchConfiguration configuration ) throws CoreException
   {
      String projectName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.PROJECT", "" ); //$NON-NLS-1$ //$NON-NLS-2$
      String conName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.CONINFO", "" ); //$NON-NLS-1$ //$NON-NLS-2$

      ConnectionInfoImpl coninfo = null;
      IConnectionProfile profile = ProfileManager.getInstance().getProfileByName( conName );
      coninfo = (ConnectionInfoImpl)ConnectionProfileUtility.getConnectionInfo( profile );
      if ( coninfo == null )
      {
         return null;
      }
      IProject[] projects = coninfo.getDependentProjects();
      IProject targetProject = null;
      // Project names compare case-sensitively, and the first match wins.
      for ( int i = 0; i < projects.length; i++ )
      {
         if ( projects[i].getName().equals( projectName ) )
         {
            targetProject = projects[i];
            break;
         }
      }

      // The workspace fallback applies only when the connection has no dependent projects at all.
      // When it has some and none is named projectName, the result is null.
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
   public static DB2Routine findRoutine( ILaunchConfiguration configuration )
   {
      try
      {
         String schema = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.SCHEMA", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         String name = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ROUTINENAME", "" ); //$NON-NLS-1$ //$NON-NLS-2$
         String projectName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.PROJECT", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         int argCount = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.ARGCOUNT", -1 ); //$NON-NLS-1$

         String conName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.CONINFO", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         String version = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.VERSION", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         // The project is resolved here with the same rules as getProject, and the filters below
         // are those of the stand-alone lookups.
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
      String schema = psmdRoutine.getSchema();
      String name = psmdRoutine.getName();
      String specificName = psmdRoutine.getSpecificName();
      String version = psmdRoutine.getVersion();

      ArrayList<IResource> resources = RoutineProjectHelper.getRoutines( project, DB2Procedure.class );
      if ( resources == null )
      {
         return null;
      }

      // A non-empty specific schema replaces the schema for every comparison below. Routines
      // without a schema compare as the empty string.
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

            // A routine file that throws while loading is logged and skipped, and the search
            // continues.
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
               String routineSchema = ""; //$NON-NLS-1$
               Schema rschema = db2routine.getSchema();
               if ( rschema != null )
               {
                  routineSchema = rschema.getName();
               }

               SPDUtils.logText( "findRoutine(): comparing (sch/nam/spec) " + schema + "/" + name + "/" + specificName + " to " + routineSchema + "/" + db2routine.getName() + "/" + db2routine.getSpecificName() ); //$NON-NLS-1$ //$NON-NLS-2$

               // A null or empty input name matches any routine name, leaving the specific name to
               // decide.
               if ( ( name == null || name.length() == 0 || name.equals( db2routine.getName() ) ) && schema.equals( routineSchema ) )
               {
                  String routineSpecific = db2routine.getSpecificName();

                  // A requested version restricts matches to DB2Procedure routines with exactly
                  // that version. Routines with no version are skipped.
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
                  // When either side lacks a specific name, names decide. With an input name, the
                  // routine already matched above. Without one, the input specific name, if any,
                  // must equal the routine name. For example, an empty name with specific "P1"
                  // matches a routine named "P1" that has no specific name.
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
                     // Both specific names are present and must be equal. Name "FOO" with specific
                     // "P1" therefore skips a routine FOO whose specific name is "P2".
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

   public static IFile findRoutineSourceFile( PSMDRoutine psmdRoutine, IProject project )
   {
      String schema = psmdRoutine.getSchema();
      String name = psmdRoutine.getName();
      String specificName = psmdRoutine.getSpecificName();
      String version = psmdRoutine.getVersion();
      String specificSchema = psmdRoutine.getSpecificSchema();
      if ( specificSchema != null && specificSchema.length() > 0 )
      {
         schema = specificSchema;
      }
      // Matching follows findRoutine(PSMDRoutine, IProject), but the file holding the routine is
      // returned. Here the version test runs before the name and schema test, and the outcome is
      // the same either way.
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
      List<IProject> dataProjects = ProjectHelper.getDataProjects();

      ListIterator projectIterator = dataProjects.listIterator();

      IProject targetProject = null;
      DB2Routine routine = null;

      // Data projects are searched in the order ProjectHelper returns them, and the first project
      // holding a match wins.
      while ( projectIterator.hasNext() )
      {
         targetProject = (IProject)projectIterator.next();
         if ( ( routine = findRoutine( psmdRoutine, targetProject ) ) != null )
         {
            return routine;
         }
      }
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
      IResource res = breakpoint.getMarker().getResource();
      // The breakpoint's marker must sit on a file. A marker on a project or folder yields null.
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
      // For example, schema "S1", no specific name and name "PROC" give "0.S1.PROC."; without a
      // schema the result is "0..PROC.". Every part ends with a dot, and 40 is only the starting
      // capacity.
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
      try
      {
         String conName = configuration.getAttribute( "com.ibm.debug.spd.launch.attrib.CONINFO", "" ); //$NON-NLS-1$ //$NON-NLS-2$

         // An empty connection name returns null before any profile lookup.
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
      return ProjectHelper.getConnectionInfo( project );
   }

   /**
    * @return ConnectionInfo[] of all connections with full Unified Debugger support, or an empty array if none found.
    */

   public static ConnectionInfo[] getAllUnifiedlDebuggerConnectionInfos()
   {
      ConnectionInfo coninfo = null;
      IConnectionProfile[] profile = ProfileManager.getInstance().getProfiles();
      Vector filteredCons = new Vector();

      // Profiles with no connection info are skipped, and the result is never null.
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
      return (ConnectionInfo[])filteredCons.toArray( new ConnectionInfo[filteredCons.size()] );
   }

   /**
    * @return IProject[] of all data projects with full Unified Debugger support, or an empty array if none found.
    */

   public static IProject[] getAllUnifiedDebuggerProjects()
   {
      List<IProject> projects = ProjectHelper.getDataProjects();
      if ( projects == null || projects.size() < 1 )
      {
         return new IProject[0];
      }

      ListIterator<IProject> projectIterator = projects.listIterator();

      IProject targetProject = null;
      ConnectionInfo conInfo = null;

      Vector<IProject> filteredProjects = new Vector<IProject>();
      // Projects without connection info are skipped, and the result is never null.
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
      Vector routines = new Vector();

      // conInfo must be a ConnectionInfoImpl to list its dependent projects. Routines are gathered
      // project by project, and files that do not load as a routine are left out.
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
      Vector<DB2Routine> routines = new Vector<DB2Routine>();

      // The order follows getRoutines, and files that do not load as a routine are left out.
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
      Connection con = connection;
      // Methods are looked up on the native driver connection, so a ConnectionAdapter is unwrapped
      // first. Any other connection is used as it is.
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
         // The class is resolved through the driver's own class loader, so isAssignableFrom below
         // compares against the same DB2Connection class the native connection was built from. A
         // copy from another loader would never match.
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

      Class[] argtypes = new Class[1];
      argtypes[0] = stringClassObject;
      Object[] args = new Object[1];
      args[0] = debugInfo;
      try
      {
         loadAndInvoke( nativeClass, "setDB2ClientDebugInfo", con, argtypes, args ); //$NON-NLS-1$
      }
      catch ( Exception e1 )
      {
         SPDUtils.logText( "Exception occurred calling setDB2ClientDebugInfo: " + e1 ); //$NON-NLS-1$
         // Method.invoke wraps an exception thrown by the driver in InvocationTargetException. A
         // driver SQLException is unwrapped and rethrown to the caller, while every other failure
         // is logged and reported as false.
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

      Class[] argtypes = new Class[1];
      argtypes[0] = stringClassObject;
      Object[] args = new Object[1];

      // The three settings are applied in this order, and the first failure returns false, leaving
      // any earlier setting in place on the connection. args is reused, so each call sees only the
      // value stored just before it.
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
      // getMethod finds public methods only, including inherited ones, and a missing method throws
      // NoSuchMethodException. A driver exception arrives wrapped in InvocationTargetException.
      Method method = classObj.getMethod( methodname, argtype );
      result = method.invoke( object, args );

      return result;
   }

   /**
    * Extract host IP address from connectionInfo
    *
    */
   public static String getHostIPfromConnectionInfo( ConnectionInfo conInfo )
   {
      String url = getURL( conInfo );
      DB2JDBCURL db2url = new DB2JDBCURL( url );
      String hostname = db2url.getNode();

      InetAddress smAddress;
      try
      {
         // getByName may block on a name lookup. A host that cannot be resolved yields null.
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
      int serverType = 0;
      if ( conInfo != null )
      {
         // Checks run z/OS first, then i, then LUW. A null conInfo gives 0 without a lookup.
         DB2Version dbVersion = DB2Version.getSharedInstance( conInfo );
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
      Connection cnn = null;
      try
      {
         Driver driver = getDriver( conInfo );
         String url = getURL( conInfo );
         // driver.connect opens a connection separate from the profile's shared one, and this
         // method keeps no reference to it, so closing it falls to the caller. Any listed failure,
         // or a driver that declines the URL (JDBC connect then returns null), yields null.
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
      Properties jdbcProperties = new Properties();
      Properties baseProperties = conInfo.getConnectionProfile().getBaseProperties();
      String user = baseProperties.getProperty( "org.eclipse.datatools.connectivity.db.username" ); //$NON-NLS-1$
      String password = baseProperties.getProperty( "org.eclipse.datatools.connectivity.db.password" ); //$NON-NLS-1$
      // Properties rejects null values, so both user and password must be stored in the profile. A
      // missing one throws NullPointerException.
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
      // The driver class is loaded through the shared connection's class loader, so the shared
      // connection must already be available. A new driver instance is created on each call.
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

      DB2Version db2Version = DB2Version.getSharedInstance( conInfo );
      // Servers at version 9 or later always answer false here. Only older servers are probed for
      // a debugger level.
      if ( db2Version.isAtLeast( 9 ) )
      {
         // always returns false for V9 and Above
         return false;
      }

      ServerInfo serverInfo = new ServerInfo();
      int rc = 0;
      if ( Utility.isUNOV82AndAbove( conInfo ) )
      {
         try
         {
            if ( connection == null )
            {
               // Only this branch falls back to the profile's shared connection when the caller
               // passes null.
               connection = conInfo.getSharedConnection();
            }

            rc = ClientUtility.dbg_GetLevel( connection, serverInfo );
            if ( rc != 0 )
            {
               return false;
            }
            // The level is split at the first dot only. A level without a dot gets minor 0, so "3"
            // fails the check below and "4" passes.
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
      else if ( Utility.isDBZOSV8AndAbove( conInfo ) )
      {
         try
         {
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

      return false;
   }

   public static boolean fullUnifiedDebuggerSupport( ConnectionInfo conInfo )
   {
      // Any one of these three checks is enough.
      if ( Utility.isUNOV9AndAbove( conInfo ) || Utility.isDB400V54AndAbove( conInfo ) || Utility.isDBZOSV9AndAbove( conInfo ) )
      {
         return true;
      }
      return false;
   }

   /**
    * Maps an engine line number of a DB2 for i routine to the line number in the editor. No
    * mapping between the two numberings is known here, so the line is passed through unchanged.
    */
   public static int convertEngineLineNumberToEditorLineNumber( int line, Routine routine )
   {
      return line;
   }

   /**
    * Maps an editor line number of a DB2 for i routine to the engine line number; the inverse of
    * convertEngineLineNumberToEditorLineNumber.
    */
   public static int convertEditorLineNumberToEngineLineNumber( int line, Routine routine )
   {
      return line;
   }

   /**
    * Returns the JDBC connection the given connection delegates to, when it wraps another one,
    * else the connection itself.
    */
   public static Connection getDelegatedConnection( Connection con ) throws SQLException
   {
      if ( con instanceof ConnectionAdapter )
      {
         Connection nativeCon = ( (ConnectionAdapter)con ).getNativeConnection();
         if ( nativeCon != null )
         {
            return nativeCon;
         }
      }
      if ( con instanceof Wrapper && con.isWrapperFor( Connection.class ) )
      {
         Connection inner = con.unwrap( Connection.class );
         if ( inner != null )
         {
            return inner;
         }
      }
      return con;
   }

   /**
    * The name of the workspace file the routine's model is kept in (for a routine from the
    * server, its temporary file), or "" when it has none.
    */
   public static String getFileName( Routine routine )
   {
      IResource res = SPDUtils.getIResourceFromRoutine( routine );
      if ( res == null )
      {
         return ""; //$NON-NLS-1$
      }
      return res.getName();
   }
}
