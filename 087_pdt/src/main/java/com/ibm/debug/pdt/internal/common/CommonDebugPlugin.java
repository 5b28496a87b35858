package com.ibm.debug.pdt.internal.common;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the common debugger plug-in. It holds the trace switches and the log that
 * CommonUtils writes to, and gives access to the plug-in's bundle (for its icons).
 */
public class CommonDebugPlugin extends AbstractUIPlugin
{
  public static final String PLUGIN_ID = "com.ibm.debug.pdt.common"; //$NON-NLS-1$

  /**
   * Variables added for debugging. They are set from the trace options in start, and only when
   * the plug-in runs in debug mode.
   */
  public static boolean logging = false;
  public static boolean events = false;
  public static ILog logFile = null;

  /**
   * The single instance, set when the framework creates the plug-in.
   */
  private static CommonDebugPlugin instance;

  public CommonDebugPlugin()
  {
    super();
    instance = this;
  }

  /**
   * Returns the plug-in instance, or null before the plug-in is created.
   */
  public static CommonDebugPlugin getInstance()
  {
    return instance;
  }

  /**
   * Returns the id of the common debugger plug-in.
   */
  public static String getPluginID()
  {
    return PLUGIN_ID;
  }

  /**
   * Returns the bundle of the common debugger plug-in (the plug-in's classes are loaded by another bundle).
   */
  public static Bundle getPluginBundle()
  {
    return Platform.getBundle(PLUGIN_ID);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(BundleContext context) throws Exception
  {
    super.start(context);

    // If running in the debug mode, find out the trace option settings.
    if (isDebugging())
    {
      logFile = getLog();

      // Options that are absent leave the flags at false; only the exact string "true" enables
      // them.
      String tracingm = Platform.getDebugOption(PLUGIN_ID + "/debug/events"); //$NON-NLS-1$
      if (tracingm != null)
      {
        events = tracingm.equals("true"); //$NON-NLS-1$
      }

      tracingm = Platform.getDebugOption(PLUGIN_ID + "/debug/logging"); //$NON-NLS-1$
      if (tracingm != null)
      {
        logging = tracingm.equals("true"); //$NON-NLS-1$
      }
    }
    CommonUtils.logText("CommonDebugPlugin started"); //$NON-NLS-1$
  }
}
