package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 *
 * A constants catalog defining sort options on the model
 * 
 *
 */
public interface ITattModelSortConstants
{
  /** Sort on the name */
  public static final int NAME = 0;

  /** Sort on the percentage */
  public static final int PERCENTAGE = 1;

  /** Sort on the number of missing lines */
  public static final int MISSING_LINES = 2;

  /** Sort on the number of lines found */
  public static final int LINES_COVERED = 3;


}
