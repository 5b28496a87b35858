package com.ibm.debug.pdt.tatt.internal.core.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPercentItem;

/**
 * 
 * 
 * Represents a TATT model element.
 * 
 */
public interface ITattModelItem extends ITattBasicItem, ICCPercentItem
{
  /**
   * Will return the number of lines that are covered by the currently selected tests
   * 
   * @return The number of lines found
   */
  public int getNumberOfLines();

  /**
   * Will return the number of lines hit for the given model element
   * 
   * @return The number of lines hit by the enabled tests for this element, zero if no tests were found.
   */
  public int getNumberOfLinesHit();

  /**
   * Will return the number of tests for this model element
   * 
   * @return the number of tests
   */
  public int getNumberOfTests();

  /**
   * Returns the parent of this item.
   * 
   * For functions, this returns the file the function belongs to.
   * For files, this returns the model the file belongs to.
   * For models, this returns <code>null</code>.
   * 
   * @return the parent of this element in the model tree, or <code>null</code>
   */
  public ITattModelItem getParent();

  /**
   * Returns the percentage of line coverage represented by the test result file.
   * If there are no lines, then 0 will be returned. (Makes life easier all around)
   * 
   * @return The percentage of coverage found.
   */
  public int getPercentCoverage();

  /**
   * Will return the model for this model item.
   * 
   * @return the model for this item
   */
  public ITattModel getModel();
  
  /**
   * Returns error messages associated with this item.
   * 
   * @return array of error messages or <code>null</code>
   */
  public String[] getErrorMessage();
  
  /**
   * Will return whether the given model item matches the given threshold for a given comparison.
   * 
   * @param threshold the threshold to test against
   * @param below if <code>true</code> then the threshold is tested for model items whose coverage is below, if <code>false</code> then 
   *        the threshold is tested for model items whose coverage is above or equal to the given threshold
   * @return if the model element matches the given threshold in the desired direction
   */
  public boolean isMatchingThreshold(int threshold, boolean below);
  
  /**
   * Returns value for key.
   * 
   * This is reserved for extended metadata.
   * 
   * @param key  the key for the property to return
   * @return a Java object that is either a Boolean, Integer, Long, Float, Double or a String, or <code>null</code>  the return type
   *         of this object must be the same as the registered key type
   */
  public Object getProperty(String key);
}
