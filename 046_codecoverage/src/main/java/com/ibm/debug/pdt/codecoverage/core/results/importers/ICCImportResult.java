package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * Contains one or more <code>ICCImportTestcase<code> instances.  This object manages and contains
 * the metadata for the <code>ICCImportTestcase</code> instances, as well as scoping requirements
 * about only a single application/run being associated with this <code>ICCImportResult</code>.  All
 * <code>ICCImportResult</code>s, therefore are tied to a single product's coverage data.
 */

public interface ICCImportResult extends ICCResult
{
    /**
   * Creates an <code>ICCTestcase</code> for the <code>name</code> argument.  If the testcase already
   * exists, then the existing instance is returned.  A new <code>ICCTestcase</code> is added otherwise.
   *
   * @param qualifiedName The qualified name of the testcase
   * @param name     The name of the testcase
   * @return An exiting or new <code>ICCTestcase</code> instance.
   */
  public ICCImportTestcase createTestcase(String qualifiedName, String name) throws CCImportException;

  /**
   * Overload of createTestcase with an extra store argument.
   */
  public ICCImportTestcase createTestcase(String qualifiedName, String name, boolean store) throws CCImportException;

  /**
   * Adds the <code>ICCFile</code> for the <code>filename</code> argument. If the file already
   * exists, a new one is not created, the existing file is returned instead.
   *
   * @param filename Name of the filename, it may be qualified or unqualified.
   * @return Returns the resulting file
   */
  public ICCImportFile createFile(String filename) throws CCImportException;

  public ICCImportModule createModule(String name) throws CCImportException;
  /**
   * The part is created under the given module, so create the module first with createModule.
   */
  public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException;

  public void setLevel ( ICCConstants.COVERAGE_LEVEL coverage );

  /**
   * Adds to the accumulated elapsed time rather than replacing it.
   */
  public void addElapsedTime(long timeToAdd);

  /**
   * Takes a unique ID as well as a name, unlike ICCResult.getTestcase(String).
   */
  public ICCImportTestcase getTestcase(String uniqueID, String name);

  /**
   * Takes no argument. The interface shows no way to clear the merged state again; isMerged()
   * reports it.
   */
  public void setMerged();

  /**
   * Counterpart of isComplete(). No setter back to complete is declared here.
   */
  public void setIncomplete();
}
