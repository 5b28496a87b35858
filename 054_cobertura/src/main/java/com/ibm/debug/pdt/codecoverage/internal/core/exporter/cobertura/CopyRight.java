package com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura;

public final class CopyRight
{

  /**
   * The non-NLS marker exempts this literal from Eclipse string externalization.
   */
  public static final transient String IBMCopyRight = "© Copyright Example Corp. 2017, 2024. All rights reserved."; //$NON-NLS-1$
}
