package com.ibm.debug.pdt.internal.preference.breakpoints;

/**
 * This is the copyright file
 */
public final class CopyRight
{
  /**
   * This is the java specific copyright string
   */
  public static final transient java.lang.String IBMCopyright = "© Copyright IBM Corporation 2010, 2021. All rights reserved.";
}
