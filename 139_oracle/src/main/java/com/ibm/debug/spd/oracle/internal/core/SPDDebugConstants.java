/*
 * Shared constant values for the debugger: preference store keys with their defaults and limits,
 * marker and model identifiers, image registry keys, PSMD status and routine codes, and the
 * numeric variable type codes. The chunk size for moving large variables also lives here.
 */
package com.ibm.debug.spd.oracle.internal.core;

public interface SPDDebugConstants {


   /**
    * Unique identifier for the SPD model presentation 
    * (value <code>"com.ibm.debug.spd.oracle.SPDModelPresentation"</code>).
    * This identifier matches the id specifed by the model presentation
    * extension in the plugin manifest.
    */   
   public static final String SPD_MODEL_IDENTIFIER = "com.ibm.debug.spd.oracle.SPDModelPresentation";  //$NON-NLS-1$  
   
   /**
    * Preference key names paired with their defaults; the inactivity timeout default of 300 lies
    * inside its bounds of 30 to 1800.
    */
   public static final String INACTIVITY_TIMEOUT = "SPDPreferences.inactivityTimeout"; //$NON-NLS-1$
   public static final int INACTIVITY_TIMEOUT_DEFAULT = 300;
   public static final int INACTIVITY_TIMEOUT_MIN_VALUE = 30;
   public static final int INACTIVITY_TIMEOUT_MAX_VALUE = 1800;
   public static final String MAXIMUM_VAR_SIZE = "SPDPreferences.maximumVarSize";//$NON-NLS-1$
   public static final int MAXIMUM_VAR_SIZE_DEFAULT = 128;
   public static final String DETAILS_PANE_LINE_LENGTH = "SPDPreferences.detailsPaneLineLength";//$NON-NLS-1$
   public static final int DETAILS_PANE_LINE_LENGTH_DEFAULT = 72;
   public static final String SERVER_TRACE_LEVEL = "SPDPreferences.serverTraceLevel";//$NON-NLS-1$
   public static final int SERVER_TRACE_LEVEL_DEFAULT = 0;
   public static final String COMMIT = "SPDPreferences.commit";//$NON-NLS-1$
   public static final boolean COMMIT_DEFAULT = true;
   public static final String RUN_ON_EACH_SERVER = "SPDPreferences.runOnEachServer";//$NON-NLS-1$
   public static final boolean RUN_ON_EACH_SERVER_DEFAULT = true;
   public static final String HOSTNAME = "SPDPreferences.hostname"; //$NON-NLS-1$
   public static final String HOSTNAME_DEFAULT = ""; //$NON-NLS-1$
   /**
    * The port key has no default constant here, unlike the keys around it.
    */
   public static final String PORT = "SPDPreferences.port"; //$NON-NLS-1$
   public static final String SESSION_MANAGER_TIMEOUT = "SPDPreferences.sessionManagerTimeout";//$NON-NLS-1$
   public static final int SESSION_MANAGER_TIMEOUT_DEFAULT = 30;
   public static final String USE_IMPLICIT_SESSION_MANAGER = "SPDPreferences.useImplicitSessionManager";//$NON-NLS-1$
   public static final boolean USE_IMPLICIT_SESSION_MANAGER_DEFAULT = true;
   public static final String IMPLICIT_SESSION_MANAGER_PORT = "SPDPreferences.implicitSessionManagerPort";//$NON-NLS-1$
   public static final String IMPLICIT_SESSION_MANAGER_PORT_DEFAULT = ""; //$NON-NLS-1$
   public static final String EXPLICIT_SESSION_MANAGER_HOST = "SPDPreferences.explicitSessionManagerHost";//$NON-NLS-1$
   public static final String EXPLICIT_SESSION_MANAGER_HOST_DEFAULT = ""; //$NON-NLS-1$
   public static final String EXPLICIT_SESSION_MANAGER_PORT = "SPDPreferences.explicitSessionManagerPost";//$NON-NLS-1$
   public static final String EXPLICIT_SESSION_MANAGER_PORT_DEFAULT = ""; //$NON-NLS-1$
   /**
    * The default of false means a socket to the session manager is used unless this preference is
    * set.
    */
   public static final String DONT_USE_SOCKET_TO_SESSION_MANAGER = "SPDPreferences.dontUseSocket";//$NON-NLS-1$
   public static final boolean DONT_USE_SOCKET_TO_SESSION_MANAGER_DEFAULT = false;

   /**
    * The SPD location marker type (value <code>"com.ibm.debug.spd.oracle.SPDLocationMarker"</code>).
    */
   public static final String SPD_LOCATION_MARKER = "com.ibm.debug.spd.oracle.SPDLocationMarker";  //$NON-NLS-1$
   
   public static final String SPD_HELP_RESOURCES = "com.ibm.debug.spd.oracle.internal.core.HelpResources";
   
   /**
    * Separator placed between the parts of a qualified database name.
    */
   public static final String DB_NAME_SEPARATOR = ".";
   
   public static final String SQLCODENAME = "SQLCODE";
   /**
    * Type code 1, the same value as PD_VTYPE_INT.
    */
   public static final int SQLCODETYPE = 1;
   public static final String SQLSTATENAME = "SQLSTATE";
   /**
    * Type code 5, the same value as PD_VTYPE_TCHAR; the size below, "5", is given as text.
    */
   public static final int SQLSTATETYPE = 5;
   public static final String SQLSTATESIZE = "5";
       
   /** 
    * ICON STRING CONSTANTS
    */ 
   public static final String SPD_ICON_VARIABLE = "SPD_ICON_VARIABLE"; 
   /**
    * Each icon key's value is its own constant name.
    */
   public static final String SPD_ICON_VARIABLE_CHANGED = "SPD_ICON_VARIABLE_CHANGED"; 
   public static final String SPD_ICON_VARIABLE_DISABLED = "SPD_ICON_VARIABLE_DISABLED"; 
   public static final String SPD_ICON_STORED_PROCEDURE = "SPD_ICON_STORED_PROCEDURE"; 
   public static final String SPD_ICON_DATABASE_DEVELOPMENT_PROJECT = "SPD_ICON_DATABASE_DEVELOPMENT_PROJECT"; 
   
   public static final String LC_JVM_ATTACH_TYPE_NAME = "com.ibm.debug.spd.oracle.JvmAttach"; //$NON-NLS-1$
  
   /**
    * Routine type and language codes are text values, so "0" means a procedure in one field and
    * SQL in the other.
    */
   public static final String  ROUTINE_TYPE_PROCEDURE = "0"; //$NON-NLS-1$
   
   public static final String ROUTINE_LANGUAGE_SQL = "0"; //$NON-NLS-1$   
   public static final String ROUTINE_LANGUAGE_JAVA = "1"; //$NON-NLS-1$

   /**
    * PSMD status codes kept as text, compared as strings; SM_CLIENT_NOT_FOUND below is an int
    * instead.
    */
   public static final String PD_OK = "0"; //$NON-NLS-1$
   public static final String PD_ERR_JVM_NOT_LINKED = "-31"; //$NON-NLS-1$
   public static final int SM_CLIENT_NOT_FOUND = -140;
   
   // Session manager preferences
    
   public static final String SESSION_MANAGER_CONNECTION_NAME = "SPDPreferences.SessionManagerConnectionName"; //$NON-NLS-1$
   /**
    * Keys for the session manager's connection name, IP address and port.
    */
   public static final String SESSION_MANAGER_IP = "SPDPreferences.SessionManagerIP";  //$NON-NLS-1$ 
   public static final String SESSION_MANAGER_PORT = "SPDPreferences.SessionManagerPort"; //$NON-NLS-1$
   public static final int SESSION_MANAGER_SP_TIMEOUT_DEFAULT = 30;


   // Variable types
   public final static int  PD_VTYPE_SMALLINT = 0;
   /**
    * Type codes run 0 to 33 without gaps; PD_OTHER (34) sits just past the last named type.
    */
   public final static int  PD_VTYPE_INT = 1;
   public final static int  PD_VTYPE_LARGEINT = 2;
   public final static int  PD_VTYPE_FLOAT = 3;
   public final static int  PD_VTYPE_DOUBLE = 4;
   public final static int  PD_VTYPE_TCHAR = 5;
   public final static int  PD_VTYPE_BCHAR = 6;
   public final static int  PD_VTYPE_TSQLCHAR = 7; 
   public final static int  PD_VTYPE_BSQLCHAR = 8;
   public final static int  PD_VTYPE_TSQLLOB = 9;
   public final static int  PD_VTYPE_BSQLLOB = 10;
   public final static int  PD_VTYPE_DATE = 11;
   public final static int  PD_VTYPE_TIME = 12;
   public final static int  PD_VTYPE_TIMESTAMP = 13;
   public final static int  PD_VTYPE_GRAPHIC = 14;
   public final static int  PD_VTYPE_SQLDBCHAR = 15; 
   public final static int  PD_VTYPE_DBCLOB = 16;
   public final static int  PD_VTYPE_DECIMAL = 17;
   public final static int  PD_VTYPE_ZSQLCHAR = 18; 
   public final static int  PD_VTYPE_ZGRAPHIC = 19; 
   public final static int  PD_VTYPE_BINARY = 20; 
   public final static int  PD_VTYPE_VBINARY = 21;
   public final static int  PD_VTYPE_ROWID = 22;
   public final static int  PD_VTYPE_DATALINK = 23;
   public final static int  PD_VTYPE_LOCATOR = 24;
   public final static int  PD_VTYPE_DECFLOAT64 = 25;
   public final static int  PD_VTYPE_DECFLOAT128 = 26;
   public final static int  PD_VTYPE_ROW = 27;
   public final static int  PD_VTYPE_ARRAY = 28;
   public final static int  PD_VTYPE_BOOLEAN = 29;
   public final static int  PD_VTYPE_CURSOR = 30;
   public final static int  PD_VTYPE_REFCURSOR = 31;
   public final static int  PD_VTYPE_RAW = 32;
   public final static int  PD_VTYPE_LONGRAW = 33;
   public final static int PD_OTHER = 34;
   
   /**
    * Largest number of bytes or characters moved in one SETVAR or GETVAR chunk. 70000 bytes split
    * as 32700, 32700 and 4600.
    */
   public final static int MAX_VARIABLE_CHUNK_SIZE = 32700;
   /**
    * Length requested by the GETVAR that rereads a large collection variable after it has been
    * set.
    */
   public final static int LARGE_VARIABLE_START = 128;        

}
