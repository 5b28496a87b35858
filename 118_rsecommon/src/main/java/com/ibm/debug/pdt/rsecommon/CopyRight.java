package com.ibm.debug.pdt.rsecommon;

public class CopyRight
{
  public static final transient String IBMCopyRight = "(C) Copyright Example Software Ltd. 2005, 2011. All rights reserved."; //$NON-NLS-1$

}
