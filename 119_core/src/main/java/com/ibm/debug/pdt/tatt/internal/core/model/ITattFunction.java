package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 *
 * Contains all the data for the current aggregation of source files,function prototypes an line numbers.
 * 
 * This interface contains methods appropriate to its role as a function in the model.
 * For methods applicable to all model items, see ITattModelItem.
 * 
 * In TATT, the function is the lowest level in the model.
 * 
 */
public interface ITattFunction extends ITattModelItem, ITattSortable
{

  /**
   * The start line for this function, this is the line number that the function starts at. 
   * 
   * @return int start line number
   */
  public int getStartLine();

  /**
   * Returns tests which have been applied to this function
   * 
   * @param includeDisabled whether to include disabled tests in the search
   * @return array of tests, will never return null
   */
  public ITattTest[] getTests(boolean includeDisabled);

  /**
   * Will return the number of lines hit
   * 
   * @param test optional test to restrict results to, if <code>null</code> all tests are considered
   * @return the number of lines hit
   */
  public int getNumberOfLinesHit(ITattTest test);

  /**
   * @param test
   * @return
   */
  public Integer[] getCoveredLines(ITattTest test);
}
