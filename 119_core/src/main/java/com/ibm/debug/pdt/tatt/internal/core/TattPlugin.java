/*
 * Plugin activator that tracks the running instance and writes status entries to this bundle's
 * Eclipse log. The log helpers use a logger resolved once at class load, so they do not depend on
 * start having run.
 */
package com.ibm.debug.pdt.tatt.internal.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * This is the Plugin Activator for this plugin.
 * Handles lifecycle and logging.
 */
@SuppressWarnings("restriction")
public class TattPlugin extends Plugin
{
  /** The shared instance */
  private static TattPlugin plugin;
  public static final String PLUGIN_ID = "com.ibm.debug.pdt.tatt.core"; //$NON-NLS-1$
  /**
   * Looked up from the bundle with PLUGIN_ID; every log overload shares this one logger.
   */
  private static final ILog fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));

  /**
   * The constructor
   */
  public TattPlugin()
  {
  }

  public static TattPlugin getDefault()
  {
    if (plugin == null)
    {
      Platform.getBundle(PLUGIN_ID);
    }
    // Null before start and after stop; callers that need the state location, such as the baseline
    // manager's save, require the plugin to be started.
    return plugin;
  }

  public static final void log(int severity, String message)
  {
    fLog.log(new Status(severity, PLUGIN_ID, message));
  }

  public static final void log(int severity, String message, Throwable e)
  {
    fLog.log(new Status(severity, PLUGIN_ID, message, e));
  }

  public static final void log(String message)
  {
    fLog.log(new Status(Status.INFO, PLUGIN_ID, message));
  }

  public static final void log(Throwable e)
  {
    // The status text is the throwable's message, which can be null.
    fLog.log(new Status(Status.ERROR, PLUGIN_ID, e.getMessage(), e));
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(BundleContext context) throws Exception
  {
    super.start(context);
    // Assigned only after the superclass start returns, so a failing start leaves getDefault
    // returning null.
    plugin = this;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(BundleContext context) throws Exception
  {
    super.stop(context);
    plugin = null;
  } 
}
