package com.ibm.debug.pdt.tatt.internal.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator. It holds the shared instance between start and stop and writes to this
 * bundle's log.
 */
public class TattUIPlugin extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "com.ibm.debug.pdt.tatt.ui"; //$NON-NLS-1$

    // The shared instance
    private static TattUIPlugin plugin;

    /**
     * Handle to the log for this UI.
     */
    private static ILog fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));

    /**
     * Returns the shared instance
     * @return the default instance
     */
    public static TattUIPlugin getDefault()
    {
        // Null before start and after stop. Callers such as TattPreferencePage.getThreshold depend
        // on the plug-in being active.
        return plugin;
    }

    /**
     * Logs a message with the given severity
     * @param severity Severity
     * @param message Message text
     */
    public static final void log(int severity, String message)
    {
        fLog.log(new Status(severity, PLUGIN_ID, message));
    }

    /**
     * Logs a message and exception with the given severity
     * @param severity Severity
     * @param message Message text
     * @param e Exception
     */
    public static final void log(int severity, String message, Throwable e)
    {
        fLog.log(new Status(severity, PLUGIN_ID, message, e));
    }

    /**
     * Logs an informational message
     * @param message Message text
     */
    public static final void log(String message)
    {
        fLog.log(new Status(IStatus.INFO, PLUGIN_ID, message));
    }

    /**
     * Logs an exception as an error
     * @param e Exception
     */
    public static final void log(Throwable e)
    {
        // The status message is the exception's own message, which may be null.
        fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
    }

    public TattUIPlugin()
    {
        // Nothing to do here
    }

    /**
     * This method is called upon plug-in activation
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // Set only after super.start completes, so getDefault does not hand out a plug-in that is
        // only partly started.
        plugin = this;
    }

    /**
     * This method is called when the plug-in is stopped
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        // Cleared before super.stop, so no caller gets the instance while it is shutting down.
        plugin = null;
        super.stop(context);
    }
}
