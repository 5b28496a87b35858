package com.ibm.debug.pdt.internal.core.model;

/**
 * Startup options for reconnecting; the constructor takes the same arguments as the startup
 * options.
 */
public class DebuggeeReconnectOptions extends DebuggeeStartupOptions {
  /**
   * Constructor.
   * 
   * @param debuggeeName the name of the debuggee.
   * @param saveRestoreFlags the save/restore flags.
   * @param saveRestoreDirectory the save/restore directory.
   * @param restoreSavedObjects whether saved objects are restored.
   * @param executeAfterStartup whether to execute after startup.
   */
  public DebuggeeReconnectOptions(String debuggeeName, int saveRestoreFlags, String saveRestoreDirectory,
      boolean restoreSavedObjects, boolean executeAfterStartup) {
    super(debuggeeName, saveRestoreFlags, saveRestoreDirectory, restoreSavedObjects, executeAfterStartup);
  }

  /**
   * Returns null instead of the default startup view order.
   */
  public int[] getViewOrder() {
    // Callers must handle null here instead of a view order.
    return null;
  }

}
