/*
 * Baseline that holds the label, model and id given at construction; refresh does nothing.
 * Equality and hashCode use only the id, so any ITattBaseLine with the same id counts as equal,
 * and a null id makes both throw.
 */
package com.ibm.debug.pdt.tatt.internal.core.baseline;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;

class DefaultBaseline implements ITattBaseLine
{
  private ITattModel fModel;
  private String fLabel;
  private String fId;

  DefaultBaseline(String label, ITattModel model, String id)
  {
    fId = id;
    fModel = model;
    fLabel = label;
  }

  public String getId()
  {
    return fId;
  }

  @Override
  public boolean equals(Object obj)
  {
    if ((obj instanceof ITattBaseLine) && fId.equals(((ITattBaseLine)obj).getId()))
    {
      return true;
    }

    return false;
  }

  @Override
  public int hashCode() 
  {
    return fId.hashCode();
  }

  public String getLabel()
  {
    return fLabel;
  }

  public ITattModel getModel()
  {
    return fModel;
  }

  @Override
  public void refresh()
  {
  }
  
  
}
