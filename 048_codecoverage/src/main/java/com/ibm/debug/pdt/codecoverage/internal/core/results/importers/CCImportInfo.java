package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;

/**
 * <p>
 * Implements ICCImportInfo.
 * </p>
 */

public class CCImportInfo implements ICCImportInfo {

  /**
   * Set only by the constructor; the imported flag decides whether the message is a failure
   * reason.
   */
  private String fImportPath;
  private String fMessage;
  private boolean fImported;

  /**
   * Elapsed time and importer name are not constructor arguments; they stay 0 and null until their
   * setters are called.
   */
  private long fImporterElapsedTime;
  private String fImporterName;

  /**
   * Messages are dependent on the value of argument3.
   * 
   * If true (imported), then arg1 is the path of the file imported.
   * 
   * Else, arg1 is the path of the file not imported and arg2 is the reason for the failure.
   */
  public CCImportInfo(String importPath, String message, boolean imported) {
    fImportPath = importPath;
    fMessage = message;
    fImported = imported;
  }

  @Override
  public String getImportPath() {
    return fImportPath;
  }

  @Override
  public boolean isImported() {
    return fImported;
  }

  @Override
  public String getMessage() {
    return fMessage;
  }

  @Override
  public void setImporterElapsedTime(long time) {
    fImporterElapsedTime = time;

  }

  @Override
  public long getImporterElapsedTime() {
    return fImporterElapsedTime;
  }

  @Override
  public void setImportName(String name) {
    fImporterName = name;
  }

  @Override
  public String getImporterName() {
    return fImporterName;
  }

}
