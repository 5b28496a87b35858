package com.ibm.debug.pdt.internal.ui.util;

/**
 * A settable status (OK, warning or error with its message) of a dialog field; the status of
 * the debugger's dialog utilities.
 */
public class StatusInfo extends com.ibm.debug.internal.pdt.ui.util.StatusInfo
{
  public StatusInfo()
  {
    super();
  }
}
