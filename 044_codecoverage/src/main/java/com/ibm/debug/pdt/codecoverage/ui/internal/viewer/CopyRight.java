package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

public class CopyRight
{

  public static final transient String IBMCopyRight =
    "\ufffd Copyright Example Vendor Inc. 2016, 2019. All rights reserved.";

}
