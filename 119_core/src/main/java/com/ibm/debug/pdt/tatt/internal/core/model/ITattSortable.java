package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 * These are the only values TattSortUtilities reads; getName must not return null when sorting by
 * name.
 */
public interface ITattSortable
{

  /**
   * Returns the name of the item
   * 
   * @return
   */
  public abstract String getName();

  public abstract int getNumberOfLines();

  public abstract int getNumberOfLinesHit();

  public abstract int getPercentCoverage();

}
