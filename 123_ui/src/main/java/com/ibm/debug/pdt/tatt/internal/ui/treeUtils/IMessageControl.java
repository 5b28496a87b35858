package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

//====================================================================
/**
 * Controls used in the CoverageView (Tree, Label, Section) may implement this interface in order
 * to take part in showing messages like '... (?,?-?) ...'.
 *
 */
public interface IMessageControl
{

  /**
   * Set message to the control.
   *    
   * @param message
   * @param statusType  One of the IMessageProvider.NONE, ERROR or WARNING.
   */
  public void setMessage(String message, int statusType);

  /**
   * Returns message associated with the control.
   * @return the message of the control
   */
  public String getMessage();

}
