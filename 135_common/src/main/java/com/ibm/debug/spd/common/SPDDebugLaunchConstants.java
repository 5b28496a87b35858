/*
 * Names the launch configuration type and the attribute keys that a stored procedure debug launch
 * configuration stores, each key paired with an LC_DEFAULT_ value below. The keys cover connection
 * details, the routine to run with its arguments, schema, project, driver jar and class, an output
 * row limit, and the routine's timestamp and version. Saved configurations are looked up by these
 * strings, so renaming a key leaves values saved under the old key unreachable.
 */
package com.ibm.debug.spd.common;

public interface SPDDebugLaunchConstants {
	/**
	 * Launch configuration type id; the attribute keys below all share one prefix ending in
	 * launch.attrib.
	 */
	public static final String LC_TYPE_NAME = "com.ibm.debug.spd.SPDLaunchConfiguration"; //$NON-NLS-1$

	public static final String LC_ATTRIB_CONINFO = "com.ibm.debug.spd.launch.attrib.CONINFO"; //$NON-NLS-1$

	public static final String LC_ATTRIB_DBURL = "com.ibm.debug.spd.launch.attrib.DBURL"; //$NON-NLS-1$

	public static final String LC_ATTRIB_USECURRENT = "com.ibm.debug.spd.launch.attrib.USECURRENT"; //$NON-NLS-1$

	public static final String LC_ATTRIB_USERNAME = "com.ibm.debug.spd.launch.attrib.USERNAME"; //$NON-NLS-1$

	public static final String LC_ATTRIB_PASSWORD = "com.ibm.debug.spd.launch.attrib.PASSWORD"; //$NON-NLS-1$

	public static final String LC_ATTRIB_ROUTINENAME = "com.ibm.debug.spd.launch.attrib.ROUTINENAME"; //$NON-NLS-1$

	public static final String LC_ATTRIB_ARGLIST = "com.ibm.debug.spd.launch.attrib.ARGLIST"; //$NON-NLS-1$

	public static final String LC_ATTRIB_LOCALFILENAME = "com.ibm.debug.spd.launch.attrib.LOCALFILENAME"; //$NON-NLS-1$

	public static final String LC_ATTRIB_SCHEMA = "com.ibm.debug.spd.launch.attrib.SCHEMA"; //$NON-NLS-1$

	public static final String LC_ATTRIB_ARGCOUNT = "com.ibm.debug.spd.launch.attrib.ARGCOUNT"; //$NON-NLS-1$

	public static final String LC_ATTRIB_PROJECT = "com.ibm.debug.spd.launch.attrib.PROJECT"; //$NON-NLS-1$

	public static final String LC_ATTRIB_DBJARFILE = "com.ibm.debug.spd.launch.attrib.DBJARFILE"; //$NON-NLS-1$

	public static final String LC_ATTRIB_DBCLASS = "com.ibm.debug.spd.launch.attrib.DBCLASS"; //$NON-NLS-1$

	public static final String LC_ATTRIB_ROUTINESPECIFIC = "com.ibm.debug.spd.launch.attrib.ROUTINESPECIFIC"; //$NON-NLS-1$

	// SQL row limit option
	public static final String LC_ATTRIB_OUTPUT_ROW_LIMIT_BOOL = "com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_BOOL"; //$NON-NLS-1$

	// SQL row limit value
	public static final String LC_ATTRIB_OUTPUT_ROW_LIMIT_VALUE = "com.ibm.debug.spd.launch.attrib.OUTPUT_ROW_LIMIT_VALUE"; //$NON-NLS-1$

	// Routine timestamp
	public static final String LC_ATTRIB_TIMESTAMP = "com.ibm.debug.spd.launch.attrib.TIMESTAMP"; //$NON-NLS-1$

	// Routine version
	public static final String LC_ATTRIB_VERSION = "com.ibm.debug.spd.launch.attrib.VERSION"; //$NON-NLS-1$

	// Defaults
	public static final String LC_DEFAULT_DB2BASE = "C:\\Program Files\\SQLLIB";

	// DB2 JAR fragment to hang off the base specific OS path
	public static final String LC_DEFAULT_DB2JARFRAG = "java\\db2java.zip";

	// Full default DB2 JAR path: the base path followed by the JAR fragment
	public static final String LC_DEFAULT_DBJARFILE = LC_DEFAULT_DB2BASE + "\\" + LC_DEFAULT_DB2JARFRAG;

	/**
	 * Default driver class name, used together with LC_DEFAULT_DBJARFILE. That jar path is built
	 * as the base path, a backslash and then the jar fragment, giving C:\Program
	 * Files\SQLLIB\java\db2java.zip.
	 */
	public static final String LC_DEFAULT_DBCLASS = "COM.ibm.db2.jdbc.app.DB2Driver";

	public static final String LC_DEFAULT_CONINFO = ""; //$NON-NLS-1$

	/**
	 * Default connection URL, used with the default driver class.
	 */
	public static final String LC_DEFAULT_DBURL = "jdbc:db2:sample";

	public static final boolean LC_DEFAULT_USECURRENT = true;

	public static final String LC_DEFAULT_USERNAME = ""; //$NON-NLS-1$

	public static final String LC_DEFAULT_PASSWORD = ""; //$NON-NLS-1$

	public static final String LC_DEFAULT_ROUTINESPECIFIC = ""; //$NON-NLS-1$

	public static final String LC_DEFAULT_ROUTINENAME = ""; //$NON-NLS-1$

	public static final String LC_DEFAULT_ARGLIST = ""; //$NON-NLS-1$

	public static final String LC_DEFAULT_LOCALFILENAME = ""; //$NON-NLS-1$

	public static final String LC_DEFAULT_SCHEMA = ""; //$NON-NLS-1$

	public static final int LC_DEFAULT_ARGCOUNT = -1;

	public static final String LC_DEFAULT_TIMESTAMP = ""; //$NON-NLS-1$

	public static final String LC_DEFAULT_VERSION = ""; //$NON-NLS-1$

	/**
	 * These row limit defaults match OUTPUT_LIMIT_DEFAULT and OUTPUT_LIMIT_VALUE_DEFAULT in
	 * SPDCommonDebugConstants (true and 1000). They are separate constants, so each must be
	 * changed on its own to keep them equal.
	 */
	public static final boolean LC_DEFAULT_OUTPUT_ROW_LIMIT_BOOL = true;

	public static final int LC_DEFAULT_OUTPUT_ROW_LIMIT_VALUE = 1000;

	public static final String LC_DEFAULT_PROJECT = ""; //$NON-NLS-1$

}
