package com.ibm.debug.pdt.tatt.internal.core.model;

import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * TattModel defines the in memory model representing the test results processed by TATT.
 * 
 * The model is the top of the tree of the following model types:
 * <ul>
 * <li>{@link ITattModel}</li>
 * <li>{@link ITattFile}</li>
 * <li>{@link ITattFunction}:</li>
 * </ul>
 * 
 * ITattModelItem is the super interface implemented by all the specific model types.
 * 
 *
 */
public interface ITattModel extends ITattModelItem
{
  /** The default threshold for the model */
  public final static int DEFAULT_THRESHOLD = 80;

  /**
   * key for the included result file names, these names are not full paths, only the file name portion.
   * 
   * For general use please use {@link #getTest(int)}.
   * 
   * @see #getTest(int)
   */
  public final static String RESULT_FILES_KEY = "includedResults";
  /**
   * key for a list of the disabled included result file names, these names are not full paths, only the file name portion.
   * 
   * For general use please use {@link #getTest(int)}.
   * 
   * @see #getTest(int)
   */
  public final static String DISABLED_KEY = "disabledResults";

  /**
   * Compared on the same 0 to 100 scale as getPercentCoverage, with DEFAULT_THRESHOLD at 80.
   * isMatchingThreshold treats equal as not below, so a file at exactly 80 percent falls on the
   * above side.
   */
  public int getThreshold();

  /**
   * sortBy takes an ITattModelSortConstants value; TattSortUtilities sorts any other value by
   * name.
   */
  public void setSortOrder(int sortBy, boolean sortAscending);

  public long getGenerationDate();

  public long getElapsedTime();

  /**
   * 
   * Returns the sort order.
   * 
   * @return int value representing the sort order
   */
  public int getSortOrder();

  /**
   * When this is false, TattSortUtilities negates each comparison instead of reversing the list.
   */
  public boolean isSortAscending();

  /**
   * 
   * Returns a specific file or null if none was found or the index was out of range
   * 
   * <p>
   * If the argument includeDisabled is <code>true</code> then disabled files will
   * be included in the return value.
   * </p>
   * <p>
   * If the argument includeModelFiles is <code>false</code> then files which are used for modelling execution, but do not have a
   * corresponding source file, will be omitted from the result.
   * </p>
   * <p>
   * If the argument includeEmpty is <code>false</code> then empty files will be omitted from the result.
   * </p>
   * 
   * @param index
   *          the index of the file to return
   * @param sortOrder
   *          the property to sort on
   * @param ascending
   *          whether the sorting should be ascending or not
   * @param includeDisabled
   *          whether to include files from disabled tests in the return value
   * @param includeModelFiles
   *          whether to include files that are really only used for modelling, and have no corresponding source file
   * @param includeEmpty
   *          whether to include files with no executable lines
   * @return ITattFile
   * 
   */
  public ITattFile getFile(int index, int sortOrder, boolean ascending, boolean includeDisabled, boolean includeModelFiles, boolean includeEmpty);

  /**
   * 
   * Returns a specific file or null if none was found or the index was out of range
   * 
   * <p>
   * If the argument includeDisabledFiles is <code>true</code> then disabled files will
   * be included in the return value.
   * </p>
   * <p>
   * If the argument includeModelFiles is <code>false</code> then files which are used for modelling execution, but do not have a
   * corresponding source file, will be omitted from the result.
   * </p>
   * <p>
   * If the argument includeEmpty is <code>false</code> then empty files will be omitted from the result.
   * </p>
   * 
   * @param index
   *          the index of the file to return
   * @param includeDisabledFiles
   *          whether to include files from disabled tests in the return value
   * @param includeModelFiles
   *          whether to include files that are really only used for modelling, and have no corresponding source file
   * @param includeEmpty
   *          whether to include files with no executable lines
   * @return ITattFile
   * 
   */
  public ITattFile getFile(int index, boolean includeDisabledFiles, boolean includeModelFiles, boolean includeEmpty);

  /**
   * Performs the search
   * 
   * @param search
   * @param searchScope
   * @param monitor
   */
  public void search(String search, long searchScope, IProgressMonitor monitor);

  /**
   * This will set whether the test is enabled in the model.
   * <p>
   * The enabled state of tests only applies within the model.
   * </p>
   * 
   * @param test
   *          the test to update
   * @param enabled
   *          whether the test should be enabled
   */
  public void setTestEnabled(final ITattTest test, final boolean enabled);

  /**
   * Will return whether the given test is enabled in the model.
   * <p>
   * Tests should really only be considered disabled if the number of disabled tests is greater than zero.  The returned value
   * by this method will always be true if the number of disabled tests is zero.
   * 
   * @param test the test under consideration, must not be null
   * @return boolean whether the test should be considered enabled within the model
   * 
   * @see #hasDisabledTests()
   */
  public boolean isEnabled(ITattTest test);

  /**
   * Returns <code>true</code> if the model has disabled tests. 
   * @return boolean whether the model has any disabled tests
   */
  public boolean hasDisabledTests();

  /**
   * Returns the number of tests in the model.
   * @param excludeDisabled whether to exclude disabled tests from the returned count.
   * @return int the number of tests in the model
   */
  public int getNumberOfTests(boolean excludeDisabled);

  /**
   * Adds a model listener.
   * 
   * @param listener
   *          ITattTestModelListener
   */
  public void addModelListener(ITattModelListener listener);

  /**
   * Removes a model listener.
   * 
   * @param listener
   *          ITattTestModelListener
   */
  public void removeModelListener(ITattModelListener listener);

  /**
   * Returns the number of files
   * 
   * 
   * <p>
   * Return the number of files modeled by the result. If includeModelFiles is true then model
   * only files will be included. Model only files are files for which no corresponding source file can be found.
   * Returns a number of files modeled by the result. Takes into account test files selected. A file is considered
   * to be selected if it is either not associated with a test (the model was merged or the file was never linked to
   * a test) or if it is associated with at least one test that is selected.
   * </p>
   * 
   * @param includeDisabledFiles
   *          Indicates if files in disabled tests should be counted towards the total
   * @param includeModelFiles
   *          Indicates if model files should be counted in the number of files
   * @param includeEmpty
   *          if true files with no executable lines will be counted.
   * @return The number of files modeled by the result, or 0 if there is not yet a result file generated.
   */
  public int getNumberOfFiles(boolean includeDisabledFiles, boolean includeModelFiles, boolean includeEmpty);

  /**
   * Returns the total number of instrumented files matching or below the given threshold.
   * 
   * @param threshold
   * @param below
   * @param includeDisabledFiles
   * @param includeModelFiles
   * @param includeEmpty
   * 
   * @return The number of files below or above the threshold, or 0 if no instrumented files were recorded.
   */
  public int getNumberOfFiles(int threshold, boolean below, boolean includeDisabledFiles, boolean includeModelFiles, boolean includeEmpty);

  /**
   * Returns a specific test or null if none was found or the index was out of range
   * 
   * @param index
   * @return ITattTest or null
   */
  public ITattTest getTest(int index);

  /**
   * Will return <code>true</code> if the test with the given id is in the model.
   * @param testId the id of the test
   * @return boolean true when the test is in the model
   */
  public boolean isTestIdInModel(String testId);

  /**
   * Returns whether this model was created from a merged result file.
   * 
   * @return <code>true</code> if the model comes from a merged result file
   */
  public boolean isMergedResultFile();

  /**
   * Returns the file name the model uses to get test file properties or
   * <code>null</code> if this model is not using test file properties This is
   * only needed for merged results files to know which model files belong to
   * which tests
   * 
   * @return the file name that stores the test file properties or
   *         <code>null</code> if no file properties are being used
   */
  public String getMergedResultFileName();

  /**
   * Adds properties to the test file object in the provided properties file for each test file. Used for exchanging
   * the model with the saved results files.
   * 
   * @param properties
   *          Properties file to store the test files information
   */
  public void addTestFileProperties(Properties properties);

  /**
   * Loads properties to the test file object in the provided properties file for each test file. Used for exchanging
   * the model with the saved results files.
   * 
   * @param properties
   *          Properties file to store the test files information
   */
  public void loadTestFileProperties(Properties properties);
}
