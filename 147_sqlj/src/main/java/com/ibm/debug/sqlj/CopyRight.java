package com.ibm.debug.sqlj;

public class CopyRight
{
  /**
   * Compile-time constant. Static fields are never serialized, so transient has no effect here.
   */
  public static final transient String IBMCopyRight = "(C) Copyright Example Corp. 2002, 2006. All rights reserved.";
}
