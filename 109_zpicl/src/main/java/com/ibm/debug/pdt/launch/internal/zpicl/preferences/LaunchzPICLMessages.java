/*
 * Holds the localized text for the zPICL preference page, the error dialog and the
 * engine-not-found messages. The static initializer passes BUNDLE_NAME and this class to
 * NLS.initializeMessages, which fills each public static String field from the properties entry
 * whose key equals the field name. Renaming a field therefore requires renaming its key in the
 * bundle.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.preferences;

import org.eclipse.osgi.util.NLS;

public class LaunchzPICLMessages extends NLS
{
  private static final String BUNDLE_NAME = "com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLMessages"; //$NON-NLS-1$

  public static String LaunchzPICLPreferencePage_label;
  public static String LaunchzPICLPreferencePage_DebugEngineGroupLabel;
  public static String LaunchzPICLPreferencePage_EnginePortNumberLabel;
  public static String LaunchzPICLPreferencePage_EnginePathLabel;
  public static String LaunchzPICLPreferencePage_EnginePathBrowseLabel;
  public static String LaunchzPICLPreferencePage_EngineCmdLineArgsLabel;
  public static String LaunchzPICLPreferencePage_secureChannelLabel;
  public static String LaunchzPICLPreferencePage_overrideKeystoreLabel;
  public static String LaunchzPICLPreferencePage_restoreDefaults;
  public static String LaunchzPICLPreferencePage_apply;
  public static String ErrorDialog_error;
  public static String LaunchzPICLPreferencePage_SetAsDefault;
  public static String LaunchzPICLPreferencePage_SetAsDefaultSecureChannel;
  public static String LaunchzPICLPreferencePage_SecureChannelGroupLabel;
  public static String LaunchzPICLPreferencePage_KeyStoreChooseFile;
  public static String LaunchzPICLPreferencePage_KeyStoreFileName;
  public static String LaunchzPICLPreferencePage_KeyStorePassword;
  public static String LaunchzPICLPreferencePage_InvalidKeyStoreFileName;
  public static String LaunchzPICLPreferencePage_KeyStoreFileNotExists;

  public static String ZPICLDebugEngine_NotFound;
  public static String ZPICLDebugEngine_NotFound2;

  static
  {
    // Runs when the class loads, so every field is filled before any caller can read it.
    NLS.initializeMessages(BUNDLE_NAME, LaunchzPICLMessages.class);
  }
}
