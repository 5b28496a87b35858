package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 * Interface that is implemented by any element of the TATT that may signal an error 
 * 
 */
public interface ITattErrorItem
{
  /**
   * Returns error messages associated with this item.
   * 
   * @return array of error messages or <code>null</code>
   */
  public String[] getErrorMessage();
  

}
