/*
 * Immutable event carrying a baseline and an int kind, BASELINE_REPLACED or BASELINE_MODIFIED as
 * chosen by the sender; the constructor does not check the kind.
 */
package com.ibm.debug.pdt.tatt.internal.core.baseline;

public class BaselineChangedEvent
{
  public final static int BASELINE_REPLACED = 0;
  public final static int BASELINE_MODIFIED = 1;
  
  private int fType;
  private ITattBaseLine fBaseLine;
  
  public BaselineChangedEvent(ITattBaseLine baseline, int type)
  {
    fBaseLine = baseline;
    fType = type;
  }
  
  public ITattBaseLine getBaseline()
  {
    return fBaseLine; 
  }

  public int getType()
  {
    return fType;
  }
}
