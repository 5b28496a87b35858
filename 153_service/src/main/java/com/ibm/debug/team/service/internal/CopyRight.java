package com.ibm.debug.team.service.internal;

public class CopyRight {
  // Disable translation here for copyrights so they don't get translated.
  @SuppressWarnings("nls")
  public final static transient String IBMCopyRight = 
    "(C) Copyright Example Corp. 2008. All rights reserved."; //$NON-NLS-1$
}
