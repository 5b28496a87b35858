package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 * A test in the TATT model: one test case result file and the files and functions it covered.
 * 
 * Tests are ordered by name.
 */
public interface ITattTest extends ITattModelItem, ITattSortable, Comparable<ITattTest>
{
  /**
   * Returns the elapsed time of the test run in milliseconds.
   * 
   * @return the elapsed time
   */
  public long getElapsedTime();

  /**
   * Returns the key of the engine that produced the test result, or <code>null</code>.
   * 
   * @return the engine key
   */
  public String getEngineKey();

  /**
   * Returns the files covered by this test, as seen by this test.
   * 
   * @return the files, an empty array if none
   */
  public ITattFile[] getFiles();

  /**
   * Returns the model files covered by this test.
   * 
   * @return the model files, an empty array if none
   */
  public ITattFile[] getModelFiles();

  /**
   * Returns the number of files covered by this test.
   * 
   * @return the number of files
   */
  public int getNumberOfFiles();

  /**
   * Returns the tags of the test, or <code>null</code> if it has none.
   * 
   * @return the tags
   */
  public String getTags();

  /**
   * Returns the coverage level of the test.
   * 
   * @return the level
   */
  public String getLevel();

  /**
   * Returns this test confined to the given file.
   * 
   * @param file the file
   * @return the test for the file
   */
  public ITattTest getTestForFile(ITattFile file);

  /**
   * Returns this test confined to the given function.
   * 
   * @param function the function
   * @return the test for the function
   */
  public ITattTest getTestForFunction(ITattFunction function);

  /**
   * Returns the lines of the given file that this test covered.
   * 
   * @param file the file
   * @return the covered line numbers
   */
  public Integer[] getCoveredLines(ITattFile file);

  /**
   * Returns the lines of the given function that this test covered.
   * 
   * @param function the function
   * @return the covered line numbers
   */
  public Integer[] getCoveredLines(ITattFunction function);

  /**
   * Returns the path of the result file of this test, or <code>null</code>.
   * 
   * @return the result file path
   */
  public String getCCResultFilePath();

  /**
   * Renames the test.
   * 
   * @param testId the new id
   * @return <code>null</code> when applied or unchanged, otherwise a message for display
   */
  public String setTestId(String testId);

  /**
   * Sets the tags of the test.
   * 
   * @param tags the new tags
   * @return <code>null</code> when applied or unchanged, otherwise a message for display
   */
  public String setTags(String tags);
}
