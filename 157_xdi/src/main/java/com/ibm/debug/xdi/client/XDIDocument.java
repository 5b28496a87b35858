/*
 * Identifies a debugged document by URI and integer unique id, and reports whether and where it
 * was generated.
 */
package com.ibm.debug.xdi.client;

public interface XDIDocument
{
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

  public String getURIName();
  public boolean isGenerated();
  public String generatedFile();
  public int getUniqueId();
}
