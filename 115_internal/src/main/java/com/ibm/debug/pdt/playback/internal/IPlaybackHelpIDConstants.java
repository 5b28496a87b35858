package com.ibm.debug.pdt.playback.internal;

// Constant definitions for plugin-specific help IDs.
//
public interface IPlaybackHelpIDConstants {

  /**
   * Plugin-qualified prefix for the help context IDs declared in this interface.
   */
  public static final String HELP_PREFIX = "com.ibm.debug.pdt.playback."; //$NON-NLS-1$

  // Preference page
  public static final String PLAYBACK_PREF_PAGE = "playback_preferences"; //$NON-NLS-1$

}
