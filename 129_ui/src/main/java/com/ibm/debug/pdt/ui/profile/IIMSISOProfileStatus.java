package com.ibm.debug.pdt.ui.profile;

import com.ibm.debug.pdt.profile.IIMSTransaction;

/**
 * Values entered for IMS isolation, namely IMS id, job name, job class, STEPLIB list and
 * transactions, with a validity check.
 */
public interface IIMSISOProfileStatus {

  /**
   * @return the ims id
   */
  public String getIMSID();

  /**
   * @return the job name
   */
  public String getIMSJobName();

  /**
   * @return the message class
   */
  public String getJobClass();

  /**
   * @return the list of Steplibs
   */
  public String[] getSTEPLIB();

  /**
   * @return the isolation transactions
   */
  public IIMSTransaction[] getTransactions();
  
  /**
   * @return indicates if the current state is valid.
   */
  public boolean isValid();
}
