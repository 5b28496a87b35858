/*
 * A changeable IStatus that holds one message and one severity. The set methods replace both
 * together, and the query methods read them back. It starts as OK with no message, and setOK
 * clears the message again. It never has children or an exception, and isMultiStatus always
 * answers false.
 */
package com.ibm.debug.internal.pdt.ui.util;

import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.core.runtime.IStatus;

public class StatusInfo implements IStatus
{
  
  private String fStatusMessage;
  
  private int fSeverity;
  
  public StatusInfo()
  {
    fStatusMessage = null;
    fSeverity = IStatus.OK;
  }

  public IStatus[] getChildren()
  {
    return new IStatus[0];
  }

  /**
   * The code is the severity itself, so getCode and getSeverity always return the same value.
   */
  public int getCode()
  {
    return fSeverity;
  }

  public Throwable getException()
  {
    return null;
  }
  
  public String getMessage()
  {
    return fStatusMessage;
  }
  
  public String getPlugin()
  {
    return PICLUtils.getModelIdentifier();
  }
  
  public int getSeverity()
  {
    return fSeverity;
  }

  public boolean isError()
  {
    if (fSeverity == IStatus.ERROR)
      return true;
    else
      return false;
  }

  public boolean isInfo()
  {
    if (fSeverity == IStatus.INFO)
      return true;
    else
      return false;
  }
  
  public boolean isMultiStatus()
  {
    return false;
  }

  public boolean isOK()
  {
    if (fSeverity == IStatus.OK)
      return true;
    else
      return false;
  }

  public boolean isWarning()
  {
    if (fSeverity == IStatus.WARNING)
      return true;
    else
      return false;
  }

  /**
   * This is true when the severity shares any bit with the mask. For example, WARNING against
   * WARNING|ERROR matches, but OK, which is zero, never matches any mask.
   */
  public boolean matches(int severityMask)
  {
    if ((fSeverity & severityMask) != 0)
      return true;
    else
      return false;
  }

  public void setError(String errorMessage)
  {
    fStatusMessage = errorMessage;
    fSeverity = IStatus.ERROR;
  }

  public void setInfo(String infoMessage)
  {
    fStatusMessage = infoMessage;
    fSeverity = IStatus.INFO;
  }

  public void setOK()
  {
    fStatusMessage = null;
    fSeverity = IStatus.OK;
  }

  public void setWarning(String warningMessage)
  {
    fStatusMessage = warningMessage;
    fSeverity = IStatus.WARNING;
  }

}
