package com.ibm.debug.pdt.profile.internal;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class LogUtils 
{
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.profile.eclipse";  //$NON-NLS-1$
	
	/**
	 * Trace option names; every log call here also writes to DEBUG_TRACE besides the platform log.
	 */
	public static final String REST_TRACE = "/REST";
	public static final String PROFILE_EVENTS_TRACE = "/profileEvents";
	public static final String RSE_EVENTS_TRACE = "/rseEvents";
	public static final String DEBUG_TRACE = "/debug";
	
	/**
	 * Resolved once when the class loads, from the bundle whose symbolic name is PLUGIN_ID.
	 */
	private static ILog fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));

	public static final void log(int aSeverity, String aMessage, Throwable aException)
	{
		fLog.log(new Status(aSeverity, PLUGIN_ID, aMessage, aException));
		// aException must not be null here, since its message becomes the trace text while the
		// logged status keeps aMessage.
		ProfilePlugin.getTrace().trace(DEBUG_TRACE, aException.getMessage(), aException);

	}

	public static final void log(Throwable exception)
	{
		fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, exception.getMessage(), exception));
		ProfilePlugin.getTrace().trace(DEBUG_TRACE, exception.getMessage(), exception);
	}

	public static final void log(int aSeverity, String aMessage)
	{
		fLog.log(new Status(aSeverity, PLUGIN_ID, aMessage));
		ProfilePlugin.getTrace().trace(DEBUG_TRACE, aMessage);
	}
	
	public static final void log(String aMessage)
	{
		fLog.log(new Status(IStatus.INFO, PLUGIN_ID, aMessage));
		ProfilePlugin.getTrace().trace(DEBUG_TRACE, aMessage);
	}
	
	/**
	 * Return the ID of this plugin.
	 * <p>
	 * <b>Note:</b> This value is a duplicate of the <i>Bundle-SymbolicName</i> entry in the <i>META-INF\MANIFEST.MF</i> file.
	 * If the ID changes in the manifest file, it must be updated here as well.
	 * </p>
	 * @return the plugin's ID.
	 */
	public static String getPluginId() {
		return PLUGIN_ID;
	}
}
