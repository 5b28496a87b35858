package com.ibm.debug.spd.plsql;

/**
 * CopyRight provides a transient String containing the copyright notice
 * 
 */
public class CopyRight 
{
  /**
   * Constant expression, so the compiler joins both literals into one string.
   */
  public static final transient String IBMCopyRight = "(C) Copyright Sample Systems 2002, 2008." +   //$NON-NLS-1$
  " All rights reserved.";  //$NON-NLS-1$
}
