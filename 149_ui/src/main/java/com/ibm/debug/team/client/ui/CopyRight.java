package com.ibm.debug.team.client.ui;

public class CopyRight {

  /**
   * Static constant, so the transient modifier has no effect on serialization.
   */
  public final static transient String IBMCopyRight = "(C) Copyright Example Corp. 2008. All rights reserved."; //$NON-NLS-1$

}
