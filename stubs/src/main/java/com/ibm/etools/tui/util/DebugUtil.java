// Stand-in for the text user interface designer framework: debug and log helpers.
package com.ibm.etools.tui.util;

import com.ibm.etools.tui.ui.ITuiPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DebugUtil
{
  /**
   * Write a message and an exception to the log of a plug-in as one error status; without a
   * plug-in, to the error stream.
   */
  public static void writeLog(ITuiPlugin plugin, String message, Throwable ex)
  {
    if (plugin == null)
    {
      System.err.println(message + (ex == null ? "" : ex.toString())); //$NON-NLS-1$
      return;
    }
    plugin.log(new Status(IStatus.ERROR, plugin.getClass().getName(), message, ex));
  }
}
