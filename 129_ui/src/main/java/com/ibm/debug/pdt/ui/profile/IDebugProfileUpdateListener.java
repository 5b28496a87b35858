package com.ibm.debug.pdt.ui.profile;

/**
 * Called whenever any field of the edited debug profile changes.
 */
public interface IDebugProfileUpdateListener
{
  /**
   * Notification that the debug profile fields have changed.
   */
  public void controlsUpdated();
}
