// Stand-in for the text user interface designer framework: a screen model element over an application's model object.
package com.ibm.etools.tui.models.adapters;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;

public abstract class AbstractTuiAdapter implements ITuiElement
{
  protected Object _model;
  protected ITuiContainer _parent;

  public AbstractTuiAdapter(Object model)
  {
    _model = model;
  }

  /**
   * @return the model object the adapter shows
   */
  public Object getModel()
  {
    return _model;
  }

  public ITuiContainer getParent()
  {
    return _parent;
  }

  public void setParent(ITuiContainer parent)
  {
    _parent = parent;
  }
}
