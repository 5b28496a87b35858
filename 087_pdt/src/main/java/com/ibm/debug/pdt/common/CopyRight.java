package com.ibm.debug.pdt.common;

public final class CopyRight {
  /**
   * Static fields are never serialized, so transient changes nothing here.
   */
  public static final transient String IBMCopyRight = "© Copyright Acme Software 2001, 2024. All rights reserved.";
}
