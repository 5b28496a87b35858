package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 * TattModelListener listens for events on the model.
 * 
 *
 */
public interface ITattModelListener
{
  /**
   * An event indicating that the model was updated.
   * @param event
   */
  public void modelUpdated(TattModelEvent event);
  
  /**
   * An event indicating that a test was enabled.
   * 
   * @param event
   */
  public void testEnabled(TattModelEvent event);
  
  /**
   * An event indicating that a test was disabled.
   * 
   * @param event
   */
  public void testDisabled(TattModelEvent event);
}
