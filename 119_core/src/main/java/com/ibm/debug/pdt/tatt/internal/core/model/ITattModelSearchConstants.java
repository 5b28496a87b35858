package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 * Values are distinct bits, so they can be OR-ed into the long searchScope passed to
 * ITattModel.search.
 */
public interface ITattModelSearchConstants
{
  /** Search for file names */
  public static final long SEARCH_FILE_NAME = 0x01;

  /** Search for function names */
  public static final long SEARCH_FUNCTION_NAME = 0x02;

  /** Search for base file names */
  public static final long SEARCH_BASEFILE_NAME = 0x04; 
}
