/*
 * Implements the bidirectional text conversion interface as a pass-through. Both directions return
 * the input string unchanged, and the Lam-Alef expansion flag is ignored.
 */
package com.ibm.debug.internal.pdt.ui.util;

public class DefaultBIDIEngine implements IBIDIEngine {

  public DefaultBIDIEngine()
  {
    super();
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.internal.pdt.ui.util.IBIDIEngine#convertLogicalToVisual(java.lang.String)
   */
  public String convertLogicalToVisual(String inputString)
  {
    return inputString;
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.internal.pdt.ui.util.IBIDIEngine#convertVisualToLogical(java.lang.String, boolean)
   */
  public String convertVisualToLogical(String inputString, boolean expandLamAlefs)
  {
    return inputString;
  }

}
