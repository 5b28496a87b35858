package com.ibm.debug.pdt.internal.preference.breakpoints;

@SuppressWarnings(value = { "nls" })
public class CopyRight
{
  public static final transient String IBMCopyright = "\ufffd Copyright Example Vendor 2010, 2011. All rights reserved."; //$NON-NLS-1$
}
