/*
 * Static helpers for the PL/SQL debugger's database work. Launch metadata is read here directly,
 * from three string attributes of a launch configuration. Every other method passes its arguments
 * unchanged to the static method of the same name in
 * com.ibm.debug.spd.internal.core.DB2ToolingUtils and returns that method's result. The class
 * keeps no state, so its methods can be called in any order.
 */
package com.ibm.debug.spd.plsql.internal.core;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.ILaunchConfiguration;

import com.ibm.db.models.db2.DB2Routine;

/**
 * The database tooling helpers the PL/SQL debugger uses. They work as the stored procedure
 * debugger's (com.ibm.debug.spd.internal.core.DB2ToolingUtils), which does the work; the launch
 * metadata is read into this package's LaunchMetadata.
 */
public class DB2ToolingUtils
{
   /**
    * The private constructor stops instances from being created, so the class is used only through
    * its static methods.
    */
   private DB2ToolingUtils()
   {
   }

   /**
    * The schema, name and local file name of the routine of a launch configuration. If reading
    * an attribute fails, the attributes read before it keep their values.
    */
   public static LaunchMetadata getLaunchMetadata( ILaunchConfiguration configuration )
   {
      // A new object is filled on each call, so callers never share one metadata instance.
      LaunchMetadata metadata = new LaunchMetadata();
      try
      {
         // An attribute that is missing from the configuration reads as an empty string, not null.
         // The reads run schema, then name, then file name, so a failure on the name leaves only
         // the schema filled.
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
      // The metadata is returned even after a CoreException, so callers get no sign that a read
      // failed.
      return metadata;
   }

   /**
    * The configuration is forwarded as is.
    */
   public static DB2Routine findRoutine( ILaunchConfiguration configuration )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.findRoutine( configuration );
   }

   public static int convertEngineLineNumberToEditorLineNumber( int line, Routine routine )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.convertEngineLineNumberToEditorLineNumber( line, routine );
   }

   public static int convertEditorLineNumberToEngineLineNumber( int line, Routine routine )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.convertEditorLineNumberToEngineLineNumber( line, routine );
   }

   public static Connection createConnection( ConnectionInfo conInfo )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.createConnection( conInfo );
   }

   /**
    * A SQLException thrown by the delegate reaches the caller unchanged.
    */
   public static Connection getDelegatedConnection( Connection con ) throws SQLException
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.getDelegatedConnection( con );
   }

   public static String getHostIPfromConnectionInfo( ConnectionInfo conInfo )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.getHostIPfromConnectionInfo( conInfo );
   }

   public static int getServerPlatform( ConnectionInfo conInfo )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.getServerPlatform( conInfo );
   }

   public static boolean isV8ServerWithUnifiedDebuggerSupport( ConnectionInfo conInfo, Connection connection )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.isV8ServerWithUnifiedDebuggerSupport( conInfo, connection );
   }

   /**
    * A SQLException thrown by the delegate reaches the caller unchanged, as in
    * getDelegatedConnection.
    */
   public static boolean setJCCClientDebugInfo( Connection connection, String debugInfo ) throws SQLException
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.setJCCClientDebugInfo( connection, debugInfo );
   }

   /**
    * Unlike setJCCClientDebugInfo, this method declares no SQLException.
    */
   public static boolean setJCCforV8zOS( Connection connection, String clientAppInfo, String clientWorkstation, String clientUser )
   {
      return com.ibm.debug.spd.internal.core.DB2ToolingUtils.setJCCforV8zOS( connection, clientAppInfo, clientWorkstation, clientUser );
   }
}
