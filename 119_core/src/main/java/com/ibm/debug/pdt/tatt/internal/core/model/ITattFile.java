package com.ibm.debug.pdt.tatt.internal.core.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

/**
 * Being sortable, a file is ordered by TattSortUtilities through getName and its line counts.
 */
public interface ITattFile extends ITattModelItem, ITattSortable
{

  public Integer[] getCoveredLines(ITattTest test);

  public int getNumberOfLinesHit(ITattTest test);

  /**
   * Will return the functions that have been identified for this file
   * 
   * @param kind the kind of function to include
   * @param includeDisabled whether to include disabled tests
   * @return the functions in this file, an empty array if none.
   */
  public ITattFunction[] getFunctions(int kind, boolean includeDisabled);

  /**
   * Returns the functions in the associated source file
   * 
   * @return An array of Function objects
   */
  public ITattFunction[] getFunctions();

  /**
   * Returns the base file name without extension
   * @return basefile name
   */
  public String getBaseFileName();

  /**
   * Together with the line counts, this lets a file be compared with its functions; the kind
   * filter is in the overload below.
   */
  public int getNumberOfFunctions();

  /**
   * Returns the number of functions of the given kind in this file.
   * 
   * @param kind the kind of function to count
   * @param includeDisabled whether to include disabled tests
   * @return the number of functions
   */
  public int getNumberOfFunctions(int kind, boolean includeDisabled);

  public boolean isAllTestsDisabled();

  /**
   * Returns the lines which have been covered by any ENABLED test in the model
   * for the result file.
   * 
   * @return An array of line numbers.
   */
  public Integer[] getCoveredLines();

  /**
   * Searches for the specified source file
   * 
   * @param name
   *          the name of the file to locate
   * @return null if not found, or the resolved path
   */
  public String resolveSourcePath(String name);

  /**
   * Returns the tests which have been applied to this file.
   * 
   * @param includeDisabled
   * @return array of tests for the file, or null if this file is a model file.
   */
  public ITattTest[] getTests(boolean includeDisabled);

  /**
   * @return
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCFile#getFilepath()
   */
  public String getSourceFilepath();

  /**
   * @return
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCFile#getLanguage()
   */
  public int getLanguage();

  /**
   * @return
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCFile#isModelFile()
   */
  public boolean isModelFile();

  /**
   * @return
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCFile#getModelFile()
   */
  public ITattFile getModelFile();

  public String getEngineKey();

  /**
   * Lines that count towards coverage; a file with none is what includeEmpty false leaves out in
   * ITattModel.
   */
  public Integer[] getExecutableLines();

  /**
   * The coverage file that the source path, language and model file methods above mirror.
   */
  public ICCFile getCCFile();
}
