/*
 * Holds the preference qualifier and the keys used to store zPICL engine port, path, command-line
 * arguments, secure-channel and keystore settings. It also has mutable public static flags named
 * SHOW_..., which all start as true.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.preferences;

public class LaunchzPICLPreferenceConstants
{
  public static final String PREF_QUALIFIER = "com.ibm.debug.pdt.launch.zpicl"; //$NON-NLS-1$
  /**
   * The private constructor means the class is never instantiated; only its static members are
   * used.
   */
  private LaunchzPICLPreferenceConstants(){};

  /**
   * Not final, so other code can change this value at runtime.
   */
  public static int PREF_INDENT = 18;

  public static final String PREF_ZPICL_ENGINE_PORT = "zpicl_engine_port"; //$NON-NLS-1$
  public static final String PREF_ZPICL_ENGINE_PATH = "zpicl_engine_path"; //$NON-NLS-1$
  public static final String PREF_ZPICL_COMMAND_LINE_ARGS = "zpicl_cmdline_arguments"; //$NON-NLS-1$
  public static final String PREF_ZPICL_SECURE_CHANNEL_ENABLED = "SecureChannelEnabled"; //$NON-NLS-1$
  public static final String PREF_ZPICL_KEYSTORE_FILE = "KeyStoreFile"; //$NON-NLS-1$
  public static final String PREF_ZPICL_KEYSTORE_PASSWORD = "KeyStorePassword"; //$NON-NLS-1$

  /**
   * These flags are not final, so other code can reset them after class load.
   */
  public static boolean SHOW_ZPICLENGINEPORT = true;
  public static boolean SHOW_ZPICLENGINEPATH = true;
  public static boolean SHOW_ZPICLPROGARGS = true;
  public static boolean SHOW_ZPICLSECURECHANNEL = true;
  public static boolean SHOW_ZPICLKEYSTORE = true;
}
