/*
 * Fills the public static string fields below from the labels resource bundle when the class is
 * first initialized.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS
{
  
  private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.core.labels";
  
  static
  {
    // NLS sets each static field from the bundle key with the same name.
    NLS.initializeMessages(BUNDLE_NAME, Labels.class);
  }
  
  public static String CCDebugTarget_name;
  public static String CCDebugEngineEventListener_job_name;
  
  public static String CCMessageTitle;
  
  public static String CCS;
  
}
