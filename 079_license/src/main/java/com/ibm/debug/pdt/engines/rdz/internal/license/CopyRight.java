package com.ibm.debug.pdt.engines.rdz.internal.license;

/**
 * A compile-time constant, so classes that reference it embed this text directly.
 */
public final class CopyRight {
  public static final transient String IBMCopyRight = "© Copyright Sample Software Ltd. 2016, 2024. All rights reserved."; //$NON-NLS-1$
}
