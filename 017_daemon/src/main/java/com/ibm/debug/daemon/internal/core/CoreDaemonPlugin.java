package com.ibm.debug.daemon.internal.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class CoreDaemonPlugin {
	
   public static final String PLUGIN_ID = "com.ibm.debug.daemon.core"; //$NON-NLS-1$
   /**
    * Set once in the static block when the debug option equals "true", ignoring case.
    */
   static boolean fLogging = false;
   private static ILog fLog;
   
   /**
    * Enables logging when the plugin's debug option is set to true.
    */
   static
   {
	   String loggingString = Platform.getDebugOption("com.ibm.debug.daemon.core/debug"); //$NON-NLS-1$
	   if ( loggingString != null && loggingString.equalsIgnoreCase("true")) //$NON-NLS-1$
	   {
	      fLogging = true;
	      fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));
	   }
   }

	/**
	 * Logs with no throwable. Neither overload checks fLogging itself.
	 */
	public static void log(String message) {
		
		log(message, null);

	}
	/**
     * Logs the message as information.
     * Callers check fLogging before calling.
     * @param message
     */
	public static void log(String message, Throwable throwable) {

		// The log is created lazily, so logging also works when debug logging was off at class
		// load.
		if ( fLog == null )
		  fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));
		
		fLog.log(new Status(IStatus.INFO, PLUGIN_ID, message, throwable));
		
	}
    public static void logError(String message, Throwable throwable) {

		if ( fLog == null )
		  fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));
		
		fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, message, throwable));

	}
}
