/*
 * Plugin class that keeps its latest constructed instance in a static field.
 */
package com.ibm.debug.sqlj;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SQLJDebugPlugin extends AbstractUIPlugin {
  private static SQLJDebugPlugin plugin;
  public static final String PLUGIN_ID = "com.ibm.debug.sqlj";

  public SQLJDebugPlugin() {
    plugin = this;
  }

  /**
   * Null until the constructor has run.
   */
  public static SQLJDebugPlugin getInstance() {
    return plugin;
  }

  public static String getPluginID() {
    return PLUGIN_ID;
  }
}
