package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

public final class CopyRight
{

  /** The copyright string constant. */
  @SuppressWarnings("nls")
public static final transient String IBMCopyRight = 
    "© Copyright Example Corp. 2020, 2024. All rights reserved."//$NON-NLS-1$;
    ;

}
