package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.rational.llc.ui.report.CoverageReportControlConfiguration;

/**
 * The configuration of the coverage report control of the report viewer.
 */
public class CLCoverageReportControlConfiguration extends CoverageReportControlConfiguration
{
  public static final String ID = "com.ibm.debug.pdt.codecoverage.ui.report.viewer"; //$NON-NLS-1$

  public CLCoverageReportControlConfiguration()
  {
    super(ID);
  }
}
