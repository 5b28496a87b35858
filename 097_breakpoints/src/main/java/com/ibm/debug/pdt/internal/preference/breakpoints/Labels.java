/*
 * Message class whose static block fills stopSyncDefault_label from the matching Labels properties
 * bundle when first loaded.
 */
package com.ibm.debug.pdt.internal.preference.breakpoints;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS
{
  public static String stopSyncDefault_label;
  
  static {
    NLS.initializeMessages("com.ibm.debug.pdt.internal.preference.breakpoints.Labels", Labels.class); //$NON-NLS-1$
  }
}
