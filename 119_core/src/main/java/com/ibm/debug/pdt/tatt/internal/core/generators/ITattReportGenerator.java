package com.ibm.debug.pdt.tatt.internal.core.generators;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;

/**
 * Call getGenerationErrors after generateReport to learn why it returned false; both null and an
 * empty array mean no errors.
 */
public interface ITattReportGenerator
{

  /**
   * 
   * Generate a report for the given model
   * 
   * @param reportDirectoryPath the output path to place the files.  This path must exist and be writable.  This may be <code>null</code> if
   *                            only a list of input files is required.
   * @param model the model to create a report from. Must not be <code>null</code>
   * @return true if successfully generated, false otherwise. 
   */
  public boolean generateReport(String reportDirectoryPath, ITattModel model);

  
  /**
   * Returns the errors that occurred while generating the report.
   * Will return <code>null</code> or an empty array if there were no errors.
   * 
   * @return
   */
  public String[] getGenerationErrors();
}
