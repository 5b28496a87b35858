package com.ibm.debug.pdt.internal.core.preferences;

/**
 * This class provides constants to be used with
 * the plug-in's preferences.
 */
public class PreferenceCoreConstants {
	/**
	 * The unique qualifier ID for the core preference store.
	 */
	public static final String PREF_CORE_QUALIFIER = "com.ibm.debug.pdt.core";	//$NON-NLS-1$
		
	/**
	 * Trace file name
	 */
	public static final String PREF_TRACEFILENAME = "trace_file_name"; //$NON-NLS-1$
	
	/**
	 * Trace file directory
	 */
	public static final String PREF_TRACEFILEDIR = "trace_file_dir"; //$NON-NLS-1$
	
	/**
	 * Save traced EPDC information flag
	 */
	public static final String PREF_TRACEEPDC = "trace_EPDC"; //$NON-NLS-1$
	
	
	/**
	 * The exception default preference
	 */
	public static final String PREF_EXCEPTIONS_DEFAULT = 		"exceptionsDefault"; //$NON-NLS-1$
	
	/**
	 * Qualifier ID for the UI preference store.
	 */
	public static final String PREF_QUALIFIER = "com.ibm.debug.pdt.ui"; //$NON-NLS-1$
	
	/**
	 * Socket timeout setting for the new connection wizard
	 */
	public final static String PREF_SOCKETTIMEOUT = "socket_timeout"; //$NON-NLS-1$
	
	/**
	 * Socket timeout value, in seconds, for the new connection wizard
	 */
	public final static String PREF_SOCKETTIMEOUT_SEC = "socket_timeout_sec"; //$NON-NLS-1$
}
