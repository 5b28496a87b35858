package com.ibm.debug.spd.internal.psmd;

/**
 * Session timeout and maximum variable report size, stored exactly as given; no range or sign
 * checks are made.
 */
public class PSMDOptions {

  private int fSessionTimeout;
  private int fMaxVarReportSize;

  /**
   * PSMDOptions
   * 
   * @param sessionTimeout
   * @param maxVarReportSize
   */
  public PSMDOptions(int sessionTimeout, int maxVarReportSize ) {
    fSessionTimeout = sessionTimeout;
    fMaxVarReportSize = maxVarReportSize ;
  }

  /**
   * Get the maxVarReportSize.
   * 
   * @return the maxVarReportSize
   */
  public int getMaxVarReportSize() {
    return fMaxVarReportSize;
  }

  /**
   * Set the maxVarReportSize.
   * 
   * @param maxVarReportSize
   */
  public void setMaxVarReportSize(int maxVarReportSize ) {
    fMaxVarReportSize = maxVarReportSize ;
  }
  
  /**
   * 
   * @return sessionTimeout
   */
  public int getSessionTimeout() {
    return fSessionTimeout;
  }

  /**
   * Set the sessionTimeout.
   * 
   * @param sessionTimeout
   */
  public void setSessionTimeout(int sessionTimeout) {
    fSessionTimeout = sessionTimeout;
  }

}
