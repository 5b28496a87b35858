package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

/**
 * Internal settings for exporting results
 *
 */
public interface ICCResultExporterConstants
{
  // Property file keys
  public static final String CCRESULT_VERSION = "version"; //$NON-NLS-1$

  // String array markup tags
  public static final String PLUS = "&plus;"; //$NON-NLS-1$
  /**
   * The v2 prefix is part of each tag's literal text.
   */
  public static final String FILELINES = "v2fileLines"; //$NON-NLS-1$
  public static final String FILEHITS = "v2fileHits"; //$NON-NLS-1$
  public static final String FLOWPOINTINFO = "v2flowpointInfo"; //$NON-NLS-1$
  public static final String QUALIFIEDSIGNATURES = "v2qualifiedSignatures"; //$NON-NLS-1$

  // Property file key separators
  public static final String FLOWPOINTINFO_SEPARATOR = "#"; //$NON-NLS-1$
  /**
   * Each separator is a single character placed inside property keys.
   */
  public static final String QUALIFIEDSIGNATURE_SEPARATOR = "/"; //$NON-NLS-1$

}
