/*
 * Holds localized label strings, which NLS fills from the matching properties bundle when the
 * class loads.
 */
package com.ibm.debug.pdt.tatt.internal.core;

import org.eclipse.osgi.util.NLS;

public class TattLabels extends NLS
{
  public static String TEST_ANALYSIS;
  public static String SEARCHING;
  public static String MERGED_RESULTS;
  
  static
  {
    NLS.initializeMessages("com.ibm.debug.pdt.tatt.internal.core.TattLabels", TattLabels.class);
  }

}
