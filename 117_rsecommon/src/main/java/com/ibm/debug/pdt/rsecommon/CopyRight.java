package com.ibm.debug.pdt.rsecommon;

/**
 * This class contains method/field declarations to be used in those sources who are in need of
 * having embedded copyright texts into their code.
 */

public final class CopyRight
{
  // attention: do not change even the smallest little piece here !!!

  public static final transient String IBMCopyRight = "\u00A9" + " Copyright IBM Corp. 2005, 2024. "
                                                                 + "All rights reserved."; //$NON-NLS-1$ //$NON-NLS-2$
}
