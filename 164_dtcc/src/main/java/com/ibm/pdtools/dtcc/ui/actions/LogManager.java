/*
 * Keeps one eagerly created instance that wraps a LogWrapper. The static shortcuts all go through
 * getSingleton, which sets up the wrapper the first time it is used. init first tries to put the
 * trace log under the workspace metadata path. If that throws, it falls back to a logger opened by
 * file name alone and leaves _haveInited false.
 */
package com.ibm.pdtools.dtcc.ui.actions;

import com.ibm.pdtools.common.log.LogWrapper;
import com.ibm.pdtools.common.util.SystemUtility;

/**
 * LogManager must be a singleton (can only have one LogManager instance)
 */
public class LogManager 
{

    private static LogManager INSTANCE = new LogManager();

    private boolean			_haveInited			= false;
	private LogWrapper 		logWrapper			= null;
   
    public static final String LOG_FILE_NAME = ".com.ibm.pdtools.debugtool.dtcc.trace.log";

    public static LogManager getSingleton()
    {
        // Because a failed attempt leaves this flag false, every later call retries init until the
        // workspace-path logger is created.
        if(!INSTANCE._haveInited)
        {
            INSTANCE.init();
        }
       
        return INSTANCE;
    }

    /** Need to call to init the underlying LogWrapper */
    public void init()
    {
    	try 
    	{
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME, SystemUtility.getWorkspaceMedataPath());
			_haveInited = true;
		} catch (Exception e) {
			// This fallback still gives a usable logger, so the message methods have a logger even
			// though init is not marked done.
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME);
		}
    }
   
    /* convenience method */
    public static void log(Object msg) { getSingleton().logMessage(msg); }

    /**
     * This routes through the static info, which calls getSingleton again, so plain log messages
     * are written at info level.
     */
    public void logMessage(Object msg) { info(msg); }
    public void debugMessage(Object msg) { logWrapper.debug(msg); }
    public void infoMessage(Object msg) { logWrapper.info(msg); }
    public void warnMessage(Object msg) { logWrapper.warn(msg); }
    public void errorMessage(Object msg) { logWrapper.error(msg); }
    public void fatalMessage(Object msg) { logWrapper.fatal(msg); }
	
	static public void debug(Object msg) { getSingleton().debugMessage(msg); }
	static public void info (Object msg) { getSingleton().infoMessage(msg);  }
	static public void warn (Object msg) { getSingleton().warnMessage(msg);  }
	static public void error(Object msg) { getSingleton().errorMessage(msg); }
	static public void fatal(Object msg) { getSingleton().fatalMessage(msg); }

	

}
