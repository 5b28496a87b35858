// Stand-in for the text user interface designer framework: the values of an array field, shown side by side.
package com.ibm.etools.tui.models;

import java.util.List;

public class TuiPresentableArray
{
  protected List values;

  protected int horizontalSpacing = 1;

  public TuiPresentableArray(List values)
  {
    this.values = values;
  }

  public List getValues()
  {
    return values;
  }

  public int getHorizontalSpacing()
  {
    return horizontalSpacing;
  }

  public void setHorizontalSpacing(int spacing)
  {
    horizontalSpacing = spacing;
  }
}
