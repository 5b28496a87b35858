/*
 * Launch-configuration attribute keys and defaults that control where tracepoint output goes: the
 * console, a file, or both.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.core;

import java.io.File;

public interface ITracepointLaunchConstants {
	
	/**
	 * Key for a launch attribute holding whether trace output goes to the console.
	 */
	public static final String ATTR_TRACE_CONSOLE = "com.ibm.debug.breakpoints.java.traceToConsole"; //$NON-NLS-1$
	public static final String ATTR_TRACE_FILE = "com.ibm.debug.breakpoints.java.traceToFile"; //$NON-NLS-1$
	public static final String ATTR_TRACE_FILENAME = "com.ibm.debug.breakpoints.java.traceFilename"; //$NON-NLS-1$
	/**
	 * Default trace file path: the workspace root plus a file named from the launch config name
	 * and timestamp. The last two names match VariableResolver's constants; File.separator makes
	 * the separator platform-specific.
	 */
	public static final String DEFAULT_WORKSPACE_TRACE_FILE = "${workspace_loc}" + File.separator + "${launch_config_name}_${launch_timestamp}.log";  //$NON-NLS-1$//$NON-NLS-2$

	public static final String ATTR_APPEND_LOG_FILE = "com.ibm.debug.breakpoints.java.appendFile"; //$NON-NLS-1$
	/**
	 * Unlike the keys above, this one and the next two carry no plugin prefix.
	 */
	public static final String ATTR_INVALID_TRACE_FILE = "invalidTraceFile"; //$NON-NLS-1$
	public static final String ATTR_PRINT_LOG_FILENAME = "printLogFilename"; //$NON-NLS-1$
	public static final String ATTR_NEW_FILE = "newFile"; //$NON-NLS-1$
	
}
