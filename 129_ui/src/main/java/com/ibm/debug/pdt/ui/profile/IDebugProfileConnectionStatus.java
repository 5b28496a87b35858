package com.ibm.debug.pdt.ui.profile;

import com.ibm.debug.pdt.profile.IDebugProfile;

/**
 * View of the connection part of a profile being edited: connection, region and DBRM values, the
 * profile itself, and an error message that is null when there is no error.
 */
public interface IDebugProfileConnectionStatus
{
  /**
   * @return the connection name
   */
  public String getConnectionName();

  /**
   * @return the region name value
   */
  public String getRegionName();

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

  /** 
   * @return the currently entered dbrm name
   */
  public String getDBRM();
  
  /** 
   * @return the debug profile being edited
   */
  public IDebugProfile getDebugProfile();

  /**
   * Returns the current error message.
   * 
   * @return the current error message. Can be <code>null</code> if there is no error.
   */
  public String getMessage();
  
  /**
   * Sets the visibility of the status information.
   * 
   * @param value <code>true</code> if the status is visible; <code>false</code> otherwise
   */
  public void setVisible(boolean value);
}
