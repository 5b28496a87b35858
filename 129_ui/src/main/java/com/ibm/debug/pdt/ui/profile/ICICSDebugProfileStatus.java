package com.ibm.debug.pdt.ui.profile;

import com.ibm.debug.pdt.profile.IAdditionalCICSFilters;

/**
 * View of the CICS part of a profile being edited: its transaction and additional filters, whether
 * they are valid, and a switch to enable or disable the fields.
 */
public interface ICICSDebugProfileStatus
{
  /**
   * @return the debug profile transaction
   */
  public String getTransaction();

  /**
   * @return the additional filters
   */
  public IAdditionalCICSFilters getFilters();

  /** 
   * @return indicates if the current state is valid.
   */
  public boolean isValid();

  /** 
   * Sets whether or not the fields in the instance are enabled.
   *
   * @param value <code>true</code> if the fields are enabled; <code>false</code> otherwise
   */
  public void setEnabled(boolean value);
}
