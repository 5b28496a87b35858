package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

/**
 * Constants used by code coverage.
 *
 */
public interface ICCLaunchConstants {
  
  //Launch keys
  public static final String CODE_COVERAGE_LAUNCH_GROUP = "com.ibm.debug.launch.pdt.coverage";  //$NON-NLS-1$
  
  //Launch mode
  public static final String CODE_COVERAGE_MODE = "coverage"; //$NON-NLS-1$
  
  //Launch attributes
  public static final String CODE_COVERAGE_LEVEL_ATTR = "CODE_COVERAGE_LEVEL";    //$NON-NLS-1$
  /**
   * Attribute keys stored in launch configurations; changing a value stops older saved
   * configurations from being read under that key.
   */
  public static final String RESULT_FILE_NAME_ATTR = "ResultFileName"; //$NON-NLS-1$
  public static final String STARTUP_COMMAND_LIST   = "StartupCommandList"; //$NON-NLS-1$
  
  public static final String CCRESULTFILE    = "ccResultsFile";  //$NON-NLS-1$
  public static final String CCPROGRAMNAME   = "ccProgramName";  //$NON-NLS-1$

}
