package com.ibm.debug.pdt.tatt.internal.core.model;

import java.util.EventObject;

public class TattModelEvent extends EventObject
{
  /**
   * The two values getEventType can return.
   */
  public final static int ITEM_UPDATED = 0;
  public final static int ITEM_ADDED = 1;

  /** This is the generated serial ID */
  private static final long serialVersionUID = -558338089738288248L;

  private int fEventType;

  private Object fItem;

  public TattModelEvent(Object source, int eventType, Object item)
  {
    super(source);
    // Checked only when assertions are enabled; otherwise a non-model item fails later with a
    // ClassCastException in getItem.
    assert (item instanceof ITattModelItem);
    fEventType = eventType;
    fItem = item;
  }

  /**
   * 
   * Returns the event type, either {@link #ITEM_ADDED} or {@link #ITEM_UPDATED}
   * 
   * @return
   */
  public int getEventType()
  {
    return fEventType;
  }

  /**
   * 
   * Returns the model item in question
   * 
   * @return
   */
  public ITattModelItem getItem()
  {
    return (ITattModelItem) fItem;
  }

}
