// Stand-in for the IBM i RPG language support's Logger (outside code, not on any registry): the trace of the RPG
// parser, written to the Java logger "com.ibm.etools.iseries.rpgle"; debug output only when the system property
// com.ibm.etools.iseries.rpgle.debug is true.
package com.ibm.etools.iseries.rpgle.activator;

import java.util.logging.Level;

public class Logger
{
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.ibm.etools.iseries.rpgle"); //$NON-NLS-1$

	/** Whether debug messages are written. */
	public static boolean debug = Boolean.getBoolean("com.ibm.etools.iseries.rpgle.debug"); //$NON-NLS-1$

	public static void logDebug(String message)
	{
		if (debug)
			LOG.log(Level.INFO, message);
	}

	public static void logInfo(String message)
	{
		LOG.log(Level.FINE, message);
	}

	public static void logWarning(String message)
	{
		LOG.log(Level.WARNING, message);
	}

	public static void logError(String message, Throwable t)
	{
		LOG.log(Level.SEVERE, message, t);
	}
}
