package com.ibm.pdtools.debugtool.dtlma.ui.logging;

import com.ibm.pdtools.common.log.LogWrapper;
import com.ibm.pdtools.common.util.SystemUtility;

public class LogManager {

	/**
	 * Created when the class loads, but the log file is only bound on the first getSingleton call.
	 */
	private static LogManager INSTANCE = new LogManager();
	private boolean _haveInited = false;
	private LogWrapper logWrapper = null;
	public static final String logFileName = ".com.ibm.pdtools.debugtool.dtlma.trace.log"; //$NON-NLS-1$

	/**
	 * get the singleton instance
	 * 
	 * @return
	 */
	public static LogManager getSingleton() {
		// Until the workspace lookup succeeds, _haveInited stays false, so every call through here
		// runs init again and fetches a new wrapper.
		if (!INSTANCE._haveInited) {
			INSTANCE.init();
		}
		return INSTANCE;
	}

	/**
	 * one time init to get the trace file
	 */
	public void init() {
		try {
			logWrapper = LogWrapper.getLog(logFileName,
				SystemUtility.getWorkspaceMedataPath());
			// Set only on the workspace path. The fallback branch leaves it false, so the
			// workspace location is retried next time.
			_haveInited = true;
		} catch (Exception e) {
			// user did not have a workspace, so lets just get a default
			logWrapper = LogWrapper.getLog(logFileName);
		}
	}

	public static void log(Object msg) {
		getSingleton().logMessage(msg);
	}
	
	/**
	 * print a message to the trace file
	 * 
	 * @param msg
	 */
	public void logMessage(Object msg) {
		// Routed through the static info, so plain messages are logged at info level.
		info(msg);
	}

	/**
	 * print a debug message to the trace file
	 * @param msg
	 */
	public void debugMessage(Object msg) {
		logWrapper.debug(msg);
	}
	
	/**
	 * print an information message to the trace file
	 * 
	 * @param msg
	 *            the message to print
	 */
	public void infoMessage(Object msg) {
		logWrapper.info(msg);
	}

	/**
	 * print a warning message to the trace file
	 * 
	 * @param msg
	 */
	public void warnMessage(Object msg) {
		logWrapper.warn(msg);
	}

	/**
	 * print an error message to the trace file
	 * 
	 * @param msg
	 */
	public void errorMessage(Object msg) {
		logWrapper.error(msg);
	}

	/**
	 * print a fatal error message to the file
	 * 
	 * @param msg
	 */
	public void fatalMessage(Object msg) {
		logWrapper.fatal(msg);
	}
	
	/**
	 * log a debug message
	 * 
	 * @param msg
	 */
	public static void debug(Object msg) {
		getSingleton().debugMessage(msg);
	}
	
	/**
	 * log an info message
	 * @param msg
	 */
	public static void info(Object msg) {
		getSingleton().infoMessage(msg);
	}
	
	/**
	 * log a warning message
	 * @param msg
	 */
	public static void warn(Object msg) {
		getSingleton().warnMessage(msg);
	}
	
	/**
	 * log an error message to the file
	 * @param msg
	 */
	public static void error(Object msg) {
		getSingleton().errorMessage(msg);
	}
	
	/**
	 * log a fatal message
	 * @param msg
	 */
	public static void fatal(Object msg) {
		getSingleton().fatalMessage(msg);
	}
}
