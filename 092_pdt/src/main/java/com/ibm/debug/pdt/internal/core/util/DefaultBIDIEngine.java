package com.ibm.debug.pdt.internal.core.util;

/**
 * Identity conversion in both directions; the Lam-Alef flag is ignored. Used when no BIDI
 * engine is contributed.
 */
public class DefaultBIDIEngine implements IBIDIEngine {

  public DefaultBIDIEngine()
  {
    super();
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.internal.core.util.IBIDIEngine#convertLogicalToVisual(java.lang.String)
   */
  public String convertLogicalToVisual(String inputString)
  {
    return inputString;
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.internal.core.util.IBIDIEngine#convertVisualToLogical(java.lang.String, boolean)
   */
  public String convertVisualToLogical(String inputString, boolean expandLamAlefs)
  {
    return inputString;
  }

}
