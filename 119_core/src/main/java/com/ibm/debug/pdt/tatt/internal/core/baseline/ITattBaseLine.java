/*
 * Contract for a baseline: a model with a label and an id that can be refreshed.
 */
package com.ibm.debug.pdt.tatt.internal.core.baseline;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;

public interface ITattBaseLine
{

  public ITattModel getModel();
  public String getLabel();
  public String getId();
  public void refresh();
}
