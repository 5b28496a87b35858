package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 * The least an element shown in the TATT trees offers: a name and the item it sits under.
 */
public interface ITattBasicItem
{
  /**
   * Returns the name of the item
   * 
   * @return the name
   */
  public String getName();

  /**
   * Returns the item this item sits under, or <code>null</code> for a root item.
   * 
   * @return the parent item or <code>null</code>
   */
  public ITattBasicItem getParent();
}
