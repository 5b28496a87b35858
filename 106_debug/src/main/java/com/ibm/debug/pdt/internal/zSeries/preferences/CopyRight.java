package com.ibm.debug.pdt.internal.zSeries.preferences;

public class CopyRight
{
	  public CopyRight(){}
	  /**
	   * A compile-time constant: classes using it copy the value when compiled.
	   */
	  public static final transient String IBMCopyRight = "(C) Copyright Example Corp. 2007, 2011. All rights reserved."; //$NON-NLS-1$
}
