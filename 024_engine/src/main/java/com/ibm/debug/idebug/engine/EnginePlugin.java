package com.ibm.debug.idebug.engine;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The EnginePlugin is the plug-in class for the PICL Engine plug-in. This class extends the Plugin
 * class and provides APIs for logging and locating PICL engine related files.
 * 
 */
public class EnginePlugin extends Plugin
{

	// This plug-in's singleton instance.
	private static EnginePlugin plugin = null;

	// Loaded resource bundle for this plug-in.
	private ResourceBundle resourceBundle = null;

	// The engine file locator is used to look for files in
	// the paths that may contain the pdebug engine executable.
	private PiclEngineFileLocator engineFileLocator = null;

	// Used to turn on/off logging from EnginePlugin and PiclEngineLauncher.
	// A logging value of true is turned on through the plug-in's debug options.
	// By default, logging is turned off.
	private static boolean fLogging = false;

	/**
	 * Creates an instance of the plug-in class.
	 */
	public EnginePlugin()
	{
		super();

		// Set before the file locator is built, because the locator logs errors through
		// getDefault(), which would be null otherwise.
		plugin = this;

		try
		{
			resourceBundle =
				ResourceBundle.getBundle(EngineConstants.RESOURCE_BUNDLE_BASE_NAME);
		}
		catch (MissingResourceException x)
		{
			// A missing bundle is tolerated; getResourceString then returns every key unchanged.
			resourceBundle = null;
		}

		engineFileLocator = new PiclEngineFileLocator();
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return the default plug-in instance
	 */
	public static EnginePlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle, or the given key if not found.
	 * 
	 * @param key Key used to look up the resource.
	 * 
	 * @return The resource value for the given key if found; otherwise, the given key is returned
	 *         if no value is found.
	 */
	public static String getResourceString(String key)
	{
		// Requires the plug-in instance to exist; before construction getDefault() is null and
		// this throws NullPointerException.
		ResourceBundle bundle = getDefault().getResourceBundle();
		try
		{
			return (bundle != null) ? bundle.getString(key) : key;
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	/**
	 * Returns the plug-in's resource bundle.
	 * 
	 * @return The loaded resource bundle, or null if none is loaded.
	 */
	public ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}

	/**
	 * Finds the specified engine file in the engine search path.
	 * 
	 * @param filename The file name to look for.
	 * 
	 * @return The resulting file object, or null if nothing found.
	 */
	public File findEngineFile(String filename)
	{
		return engineFileLocator.findFile(filename);
	}

	/**
	 * Log an exception to the current log file
	 * 
	 * @param dupe the exception
	 */
	public static final void logError(Exception dupe)
	{
		logError(dupe, null);
	}

	/**
	 * Log an exception to the current log file
	 * 
	 * @param dupe the exception
	 * @param msg if not null print this msg instead
	 */
	public static final void logError(Exception dupe, String msg)
	{
		// Many exceptions carry no message, so toString() is used as a fallback and the log entry
		// always has text.
		String defaultMsg = null;
		if (dupe.getMessage() != null)
		{
			defaultMsg = dupe.getMessage();
		}
		else
		{
			defaultMsg = dupe.toString();
		}

		// A given msg replaces the exception's message rather than adding to it; the exception
		// itself is still attached to the status.
		String logMsg = (msg == null) ? defaultMsg : msg;
		IStatus status =
			new Status(
				IStatus.ERROR,
				EngineConstants.ID_PLUGIN,
				0,
				logMsg,
				dupe);

		ILog logFile = EnginePlugin.getDefault().getLog();
		logFile.log(status);
	}

	/**
	 * Overrides superclass public void start(BundleContext context) throws Exception Method is
	 * called when plug-in is instantiated.
	 * 
	 * @see Plugin#start(BundleContext)
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);

		// The logging option is read only in debug mode; otherwise fLogging stays false.
		if (isDebugging())
		{
			String test = Platform.getDebugOption(EngineConstants.ID_PLUGIN + "/debug/logging"); //$NON-NLS-1$
			if (test != null)
				fLogging = test.equalsIgnoreCase("true"); //$NON-NLS-1$
		}
	}

	/**
	 * Log text to the current log file.
	 * 
	 * @param text The text to log.
	 */
	public static void logText(String text)
	{
		// only log text if fLogging is true
		if (fLogging)
		{
			// Null text is skipped even when logging is on.
			if (text == null)
				return;

			ILog pluginLog = EnginePlugin.getDefault().getLog();
			IStatus status =
				new Status(IStatus.INFO, EngineConstants.ID_PLUGIN, text);
			pluginLog.log(status);
		}
	}
}
