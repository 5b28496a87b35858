package com.ibm.debug.pdt.tatt.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 * Class used by the Eclipse NLS infrastructure to manage the API facing messages.
 */

public class MessagesAPI extends NLS
{
  /**
   * Must match the bundle's properties file name. NLS loads the translated strings from it.
   */
  private static final String BUNDLE_NAME = "com.ibm.debug.pdt.tatt.internal.core.messagesapi"; //$NON-NLS-1$

  /**
   * Each field name must equal a key in the bundle, because NLS assigns values by matching field
   * names.
   */
  public static String ACRRDG7201E;
  public static String ACRRDG7202W;
  public static String ACRRDG7203E;
  public static String ACRRDG7204E;
  public static String ACRRDG7206E;
  public static String ACRRDG7207W;
  public static String ACRRDG7208W;
  public static String ACRRDG7209W;
  public static String ACRRDG7210E;
  public static String ACRRDG7211E;
  

  /**
   * Runs once, when the class is first used, and fills every public static String field above.
   */
  static
    {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, MessagesAPI.class);
    }

  private MessagesAPI()
  {
  }

}
