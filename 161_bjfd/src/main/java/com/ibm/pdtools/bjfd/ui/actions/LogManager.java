package com.ibm.pdtools.bjfd.ui.actions;

import com.ibm.pdtools.common.log.LogWrapper;
import com.ibm.pdtools.common.util.SystemUtility;

/**
 * The batch job plug-in's log (one instance), written to a trace file in the workspace metadata
 * folder.
 */
public class LogManager {

	private static LogManager INSTANCE = new LogManager();

	private boolean _haveInited = false;
	private LogWrapper logWrapper = null;

	public static final String LOG_FILE_NAME = ".com.ibm.pdtools.debugtool.bjfd.trace.log"; //$NON-NLS-1$

	public static LogManager getSingleton() {
		if (!INSTANCE._haveInited) {
			INSTANCE.init();
		}
		return INSTANCE;
	}

	/** Sets up the underlying LogWrapper; without a workspace the log goes to the temporary folder. */
	public void init() {
		try {
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME, SystemUtility.getWorkspaceMedataPath());
			_haveInited = true;
		} catch (Exception e) {
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME);
		}
	}

	public static void log(Object msg) { getSingleton().logMessage(msg); }

	public void logMessage(Object msg) { infoMessage(msg); }
	public void debugMessage(Object msg) { logWrapper.debug(msg); }
	public void infoMessage(Object msg) { logWrapper.info(msg); }
	public void warnMessage(Object msg) { logWrapper.warn(msg); }
	public void errorMessage(Object msg) { logWrapper.error(msg); }

	static public void debug(Object msg) { getSingleton().debugMessage(msg); }
	static public void info (Object msg) { getSingleton().infoMessage(msg);  }
	static public void warn (Object msg) { getSingleton().warnMessage(msg);  }
	static public void error(Object msg) { getSingleton().errorMessage(msg); }
}
