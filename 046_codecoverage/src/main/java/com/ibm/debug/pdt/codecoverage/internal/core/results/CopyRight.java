package com.ibm.debug.pdt.codecoverage.internal.core.results;

public class CopyRight 
{
  public final static transient String IBMCopyRight =
	  "\ufffd Copyright Example Corp. 2014, 2018. All rights reserved."; //$NON-NLS-1$
}
