/*
 * Writes prefixed trace and error messages to standard output and to a shared log file if it
 * opened; all methods do nothing unless tracing is enabled.
 */
package com.ibm.debug.activescript.api;

import java.io.FileOutputStream;
import java.io.PrintStream;

public class TraceLogger {
	public static boolean DEBUG = false;
	public static boolean TRACE_API = false;
	/**
	 * Computed once at class initialization, so later changes to DEBUG or TRACE_API leave it
	 * unchanged.
	 */
	public static boolean NEED_TRACING =  DEBUG || TRACE_API;
	private static String LOG_FILENAME = "d:\\activescript.log";
	/**
	 * Declared after the flags and file name because the constructor reads them during static
	 * initialization.
	 */
	public static TraceLogger logger = new TraceLogger();
	static PrintStream osLog;
	
	public TraceLogger(){
		if ( NEED_TRACING ){
			init();
		}
	}

	public static void init(){
		if ( NEED_TRACING ){
			String logFile = LOG_FILENAME;
			try{
				// On failure osLog stays null, so messages go only to standard output.
				osLog=new PrintStream(new FileOutputStream(logFile));
			}
			catch(Exception e)
			{
				System.err.println("Cannot open trace log " + logFile + ": " + e);
			}
		}
	}

	public static void Log(String msg){
		if ( NEED_TRACING ){
			String message = "......"+ msg;
			System.out.println(message);
			if ( osLog!=null ){
				osLog.println(message);
				osLog.flush();
			}
		}
	}

	public static void Error(String msg){
		if ( NEED_TRACING ){
			String message ="<<ERROR>> "+msg;
			System.out.println(message);
			if ( osLog!=null ){
				osLog.println(message);
				osLog.flush();
			}
		}
	}

	/**
	 * Closes the static stream that all instances share.
	 */
	protected final void finalize(){
		if ( NEED_TRACING ){
			if ( osLog!=null ){
				osLog.flush();
				osLog.close();
			}
		}
	}
}
