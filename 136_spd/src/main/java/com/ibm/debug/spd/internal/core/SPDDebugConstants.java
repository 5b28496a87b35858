/*
 * Holds the shared constants for routine debugging: preference keys each paired with a _DEFAULT
 * value, session manager ids and default ports, routine language and routine type codes in string
 * and int forms, variable type codes, return and error codes, icon ids and file extensions. As
 * interface fields they are implicitly public, static and final, so a class implementing the
 * interface uses the names unqualified. The values are compile-time constants copied into the
 * classes that read them, so changing one takes effect only once those classes are recompiled.
 */
package com.ibm.debug.spd.internal.core;

public interface SPDDebugConstants {

	public static final String SPD_MODEL_IDENTIFIER = "com.ibm.debug.spd.SPDModelPresentation"; //$NON-NLS-1$
	
	// preference names and values
	public static final String INACTIVITY_TIMEOUT  = "SPDPreferences.inactivityTimeout"; //$NON-NLS-1$
	/**
	 * Timeout values here are in seconds; the default of 300 lies inside the range 30 to 1800 set
	 * by the two bounds below.
	 */
	public static final int    INACTIVITY_TIMEOUT_DEFAULT = 300; // In seconds (five minutes)
	public static final int    INACTIVITY_TIMEOUT_MIN_VALUE = 30; // In seconds (30 seconds)
	public static final int    INACTIVITY_TIMEOUT_MAX_VALUE = 1800; //In seconds (30 minutes)
	
	public static final String MAXIMUM_VAR_SIZE = "SPDPreferences.maximumVarSize"; //$NON-NLS-1$
	/**
	 * Same value as LARGE_VARIABLE_START further down, both 128.
	 */
	public static final int    MAXIMUM_VAR_SIZE_DEFAULT = 128; // bytes
	
	public static final String DETAILS_PANE_LINE_LENGTH = "SPDPreferences.detailsPaneLineLength"; //$NON-NLS-1$
	public static final int    DETAILS_PANE_LINE_LENGTH_DEFAULT = 72; // chars
	
	public static final String SERVER_TRACE_LEVEL = "SPDPreferences.serverTraceLevel"; //$NON-NLS-1$
	public static final int    SERVER_TRACE_LEVEL_DEFAULT = 0; // mainline 
	
	public static final String COMMIT = "SPDPreferences.commit"; //$NON-NLS-1$
	public static final boolean COMMIT_DEFAULT = true;
	
	public static final String HOSTNAME = "SPDPreferences.hostname";
	public static final String HOSTNAME_DEFAULT = "";
		
	public static final String PORT = "SPDPreferences.port";
	
	public static final String SESSION_MANAGER_TIMEOUT  = "SPDPreferences.sessionManagerTimeout"; //in seconds
	/**
	 * The timeout stored under the key above is in seconds, default 30.
	 */
	public static final int    SESSION_MANAGER_TIMEOUT_DEFAULT = 30;
	
	public static final String SESSION_MANAGER_TYPE = "SPDPreferences.sessionManagerType";
	/**
	 * The type default is the same string as the BUILTIN_SESSION_MANAGER key, so by default the
	 * type names the builtin option by that key.
	 */
	public static final String SESSION_MANAGER_TYPE_DEFAULT = "SPDPreferences.builtinSessionManager";
	
	public static final String BUILTIN_SESSION_MANAGER = "SPDPreferences.builtinSessionManager";
	/**
	 * This boolean default is false even though the type default above names this key; the two are
	 * separate preferences.
	 */
	public static final boolean BUILTIN_SESSION_MANAGER_DEFAULT = false;
	public static final String BUILTIN_SESSION_MANAGER_PORT = "SPDPreferences.builtinSessionManagerPort";
	/**
	 * Default ports are builtin 4555, builtin with port manager 4553, server 4553 and standalone
	 * 4554, so the builtin-with-port-manager and server defaults share 4553.
	 */
	public static final long BUILTIN_SESSION_MANAGER_PORT_DEFAULT = 4555;
	public static final String BUILTIN_SESSION_MANAGER_WITH_PORT_MANAGER = "SPDPreferences.builtinSessionManagerWithPortManager";
	public static final boolean BUILTIN_SESSION_MANAGER_WITH_PORT_MANAGER_DEFAULT = true;
	public static final String BUILTIN_SESSION_MANAGER_WITH_PORT_MANAGER_PORT = "SPDPreferences.builtinSessionManagerWithPortManagerPort";
	public static final long 	BUILTIN_SESSION_MANAGER_WITH_PORT_MANAGER_PORT_DEFAULT = 4553;
	
	public static final String SERVER_SESSION_MANAGER = "SPDPreferences.serverSessionManager";
	public static final String SERVER_SESSION_MANAGER_PORT = "SPDPreferences.serverSessionManagerPort";
	public static final long   SERVER_SESSION_MANAGER_PORT_DEFAULT = 4553;
	public static final String SERVER_SESSION_MANAGER_TIMEOUT = "SPDPreferences.serverSessionManagerTimeout"; //in seconds
	public static final int    SERVER_SESSION_MANAGER_TIMEOUT_DEFAULT = 30;
	
	public static final String STANDALONE_SESSION_MANAGER = "SPDPreferences.standaloneSessionManager";
	public static final String STANDALONE_SESSION_MANAGER_HOST = "SPDPreferences.standaloneSessionManagerHost";
	public static final String STANDALONE_SESSION_MANAGER_HOST_DEFAULT = "";
	public static final String STANDALONE_SESSION_MANAGER_PORT = "SPDPreferences.standaloneSessionManagerPost";
	public static final long   STANDALONE_SESSION_MANAGER_PORT_DEFAULT = 4554;

	/**
	 * Short ids for the three session manager kinds, distinct from the preference key strings
	 * above.
	 */
	public static final String BUILTIN_SESSION_MANAGER_ID = "builtinId";
	public static final String SERVER_SESSION_MANAGER_ID = "serverId";
	public static final String STANDALONE_SESSION_MANAGER_ID = "standaloneId";
	
	public static final String DONT_USE_SOCKET_TO_SESSION_MANAGER = "SPDPreferences.dontUseSocket";
	public static final boolean DONT_USE_SOCKET_TO_SESSION_MANAGER_DEFAULT = false;
	
	// id's
	public static final String SPD_LOCATION_MARKER = "com.ibm.debug.spd.SPDLocationMarker"; //$NON-NLS-1$

	// help
	public static final String SPD_HELP_RESOURCES = "com.ibm.debug.spd.internal.core.HelpResources"; //$NON-NLS-1$

	
	//name separator for java db names
	public static final String     DB_NAME_SEPARATOR = "."; //$NON-NLS-1$
	
	public static final String SQLCODENAME = "SQLCODE"; //$NON-NLS-1$
	/**
	 * The qualified name allows this reference to PD_VTYPE_INT, which is declared further down;
	 * the value is 1.
	 */
	public static final int SQLCODETYPE = SPDDebugConstants.PD_VTYPE_INT;

	public static final String SQLSTATENAME = "SQLSTATE"; //$NON-NLS-1$
	/**
	 * Likewise refers to PD_VTYPE_TCHAR, which is 5.
	 */
	public static final int SQLSTATETYPE = SPDDebugConstants.PD_VTYPE_TCHAR;
	/**
	 * Kept as a string; SQLSTATE values are five characters long.
	 */
	public static final String SQLSTATESIZE = "5"; //$NON-NLS-1$
	
	// icon ids
	public static final String SPD_ICON_VARIABLE = "SPD_ICON_VARIABLE"; //$NON-NLS-1$
	/**
	 * Each icon id has its own field name as its value, and each variable kind has a plain id and
	 * a _CHANGED id.
	 */
	public static final String SPD_ICON_VARIABLE_CHANGED = "SPD_ICON_VARIABLE_CHANGED"; //$NON-NLS-1$

	public static final String SPD_ICON_GLOBAL_VARIABLE = "SPD_ICON_GLOBAL_VARIABLE"; //$NON-NLS-1$
	public static final String SPD_ICON_GLOBAL_VARIABLE_CHANGED = "SPD_ICON_GLOBAL_VARIABLE_CHANGED"; //$NON-NLS-1$

	public static final String SPD_ICON_PACKAGE_VARIABLE = "SPD_ICON_PACKAGE_VARIABLE"; //$NON-NLS-1$
	public static final String SPD_ICON_PACKAGE_VARIABLE_CHANGED = "SPD_ICON_PACKAGE_VARIABLE_CHANGED"; //$NON-NLS-1$

	public static final String SPD_ICON_PARAMETER_VARIABLE = "SPD_ICON_PARAMETER_VARIABLE"; //$NON-NLS-1$
	public static final String SPD_ICON_PARAMETER_VARIABLE_CHANGED = "SPD_ICON_PARAMETER_VARIABLE_CHANGED"; //$NON-NLS-1$

	public static final String SPD_ICON_VARIABLE_DISABLED = "SPD_ICON_VARIABLE_DISABLED"; //$NON-NLS-1$
	public static final String SPD_ICON_STORED_PROCEDURE = "SPD_ICON_STORED_PROCEDURE"; //$NON-NLS-1$
	public static final String SPD_ICON_DATABASE_DEVELOPMENT_PROJECT = "SPD_ICON_DATABASE_DEVELOPMENT_PROJECT";
	public static final String SPD_ICON_VALID_BREAKPOINT = "SPD_ICON_VALID_BREAKPOINT";
	
	
	//Launch Config name  
	public static final String LC_JVM_ATTACH_TYPE_NAME = "com.ibm.debug.spd.JvmAttach";
	
	
	//routine language type, 0: sql; 1: java; 2: TSQL; 3:SP-PL/SQL; 4: SP/L
	public final static String ROUTINE_LANGUAGE_SQL = "0"; //$NON-NLS-1$
	/**
	 * The string and int forms must agree, for example ROUTINE_LANGUAGE_JAVA "1" and
	 * iROUTINE_LANGUAGE_JAVA 1.
	 */
	public final static String ROUTINE_LANGUAGE_JAVA = "1"; //$NON-NLS-1$
	public final static String ROUTINE_LANGUAGE_PLSQL = "3"; //$NON-NLS-1$
	public final static String ROUTINE_LANGUAGE_SPL = "4"; //$NON-NLS-1$
	
	public final static int    iROUTINE_LANGUAGE_SQL = 0;
	public final static int    iROUTINE_LANGUAGE_JAVA = 1;
	public final static int    iROUTINE_LANGUAGE_PLSQL = 3;

	//routine type, 0 PROCEDURE 1 FUNCTION 2 TRIGGER 4 ANONYMOUS BLOCK  -1 PLSQL package body;
	public final static String     ROUTINE_TYPE_PROCEDURE = "0"; //$NON-NLS-1$
	public final static String     ROUTINE_TYPE_FUNCTION  = "1"; //$NON-NLS-1$
	public final static String     ROUTINE_TYPE_TRIGGER   = "2"; //$NON-NLS-1$
	public final static String     ROUTINE_TYPE_ANONYMOUS_BLOCK = "4"; //$NON-NLS-1$
	/**
	 * The package body code is the only negative routine type.
	 */
	public final static String     ROUTINE_TYPE_PLSQLPACKAGE = "-1"; //$NON-NLS-1$
	
	public final static int     iROUTINE_TYPE_PROCEDURE = 0; 
	public final static int     iROUTINE_TYPE_FUNCTION  = 1; 
	
	/**
	 * These result codes are strings, unlike SM_CLIENT_NOT_FOUND below, which is an int.
	 */
	public final static String      PD_OK = "0";
	public final static String      PD_ERR_JVM_NOT_LINKED = "-31";
	
	/**
	 * PSMDReceiver compares the int returned by a receive call with this value and stops polling
	 * on a match, but only after its first poll.
	 */
	public final static int      SM_CLIENT_NOT_FOUND = -140;
	
	// preference names and values
	public static final String SESSION_MANAGER_CONNECTION_NAME  = "SPDPreferences.SessionManagerConnectionName"; //$NON-NLS-1$
	public static final String SESSION_MANAGER_IP = "SPDPreferences.SessionManagerIP"; //$NON-NLS-1$
	public static final String SESSION_MANAGER_PORT = "SPDPreferences.SessionManagerPort"; //$NON-NLS-1$
	/**
	 * Same 30-second default as the other session manager timeouts above.
	 */
	public static final int    SESSION_MANAGER_SP_TIMEOUT_DEFAULT = 30; // In seconds 
	
	
	//Column Type
	public final static int  PD_VTYPE_SMALLINT = 0;                   
	/**
	 * Type codes run consecutively from 0 (SMALLINT, on the line above) to 34 with one value each,
	 * so a new type takes 35 to keep every code distinct.
	 */
	public final static int  PD_VTYPE_INT = 1;                        
	public final static int  PD_VTYPE_LARGEINT = 2;                   
	public final static int  PD_VTYPE_FLOAT = 3;                      
	public final static int  PD_VTYPE_DOUBLE = 4;                     
	public final static int  PD_VTYPE_TCHAR = 5;                      
	public final static int  PD_VTYPE_BCHAR = 6;
	public final static int  PD_VTYPE_TSQLCHAR = 7;       	//variant type           
	public final static int  PD_VTYPE_BSQLCHAR = 8;       	//variant type             
	public final static int  PD_VTYPE_TSQLLOB = 9;        	//variant type             
	public final static int  PD_VTYPE_BSQLLOB = 10; 		// variant type        
	public final static int  PD_VTYPE_DATE = 11;
	public final static int  PD_VTYPE_TIME = 12;
	public final static int  PD_VTYPE_TIMESTAMP = 13;
	public final static int  PD_VTYPE_GRAPHIC = 14;        	// unicode type            
	public final static int  PD_VTYPE_SQLDBCHAR = 15;      	// unicode type            
	public final static int  PD_VTYPE_DBCLOB = 16;                    
	public final static int  PD_VTYPE_DECIMAL = 17;                   
	public final static int  PD_VTYPE_ZSQLCHAR = 18;       	//character type           
	public final static int  PD_VTYPE_ZGRAPHIC = 19;       	//variant type             
	public final static int  PD_VTYPE_BINARY = 20;                    
	public final static int  PD_VTYPE_VBINARY = 21;         //variant type            
	public final static int  PD_VTYPE_ROWID = 22;                     
	public final static int  PD_VTYPE_DATALINK = 23;                  
	public final static int  PD_VTYPE_LOCATOR = 24;
	public final static int  PD_VTYPE_DECFLOAT64 = 25;
	public final static int  PD_VTYPE_DECFLOAT128 = 26;
	/**
	 * Codes 27 and 28 keep their places although marked not supported, so the later codes keep
	 * their numbers.
	 */
	public final static int  PD_VTYPE_TABLE_LOCATOR = 27; 	//not supported                            
	public final static int  PD_VTYPE_RS_LOCATOR = 28; 		//not supported
	public final static int  PD_VTYPE_XML = 29;                      
	public final static int  PD_VTYPE_ROW = 30;				//collection type					
	public final static int  PD_VTYPE_ARRAY = 31;			//collection type
	public final static int  PD_VTYPE_BOOLEAN = 32;				                       
	public final static int  PD_VTYPE_CURSOR = 33;
	public final static int  PD_VTYPE_ASSOCIATIVE_ARRAY = 34;			
	
	public final static int MAX_VARIABLE_CHUNK_SIZE = 32700;
	/**
	 * Same value as MAXIMUM_VAR_SIZE_DEFAULT, 128.
	 */
	public final static int LARGE_VARIABLE_START = 128;
	
	//
	//	SM Message string to display
	//
	public final static int ERROR_CANNOT_START_SMGR = -9900;
	/**
	 * Codes -9900 (on the line above) through -9911 run consecutively; -9814, -440 and
	 * SMGR_IS_NULL at -10000 fall outside that run, and all are distinct from each other and from
	 * SM_CLIENT_NOT_FOUND.
	 */
	public final static int ERROR_INVALID_PORT = -9901;
	public final static int ERROR_UNKNOWN_EXCEPTION = -9902;
	public final static int ERROR_FAILED_TO_START_SMGR_ON_SERVER = -9903;
	public final static int ERROR_FAILED_TO_START_PMGR_ON_SERVER = -9904;
	public final static int ERROR_CANNOT_PING_SMGR = -9905;
	public final static int ERROR_IP_PORT_ISNOT_REACHABLE = -9906;
	public final static int ERROR_USER_CANCEL_PING = -9907;
	public final static int ERROR_ROUTINE_IS_NOT_DEBUGGABLE = -9908;
	public final static int ERROR_USER_CANCEL = -9909;
	public final static int ERROR_UNABLE_TO_LOAD_JCC = -9910;
	public final static int ERROR_SMGR_DOESNOT_SUPPORT_PLSQL = -9911;
	public final static int ERROR_INVALID_DEFAULT_SBSPACE = -9814;
	public final static int ERROR_DEBUG_ROUTINES_NOT_FOUND = -440;
	
	/**
	 * Each extension includes its leading dot, so it can be appended straight to a base name.
	 */
	public final static String JAVA_FILE_EXTENSION = ".java"; //$NON-NLS-1$
	public final static String NONJAVA_FILE_EXTENSION = ".dbg"; //$NON-NLS-1$
	public final static String SQLJ_FILE_EXTENSION = ".sqlj"; //$NON-NLS-1$
	
	/**
	 * The temporary project name also starts with a dot.
	 */
	public final static String DEBUGGER_TEMP_PROJECT = ".RoutineDebugger";
	
	public static final int SMGR_IS_NULL = -10000;
}
