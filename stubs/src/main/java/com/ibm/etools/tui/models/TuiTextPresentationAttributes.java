// Stand-in for the text user interface designer framework: how the text of a field is shown.
package com.ibm.etools.tui.models;

public class TuiTextPresentationAttributes
{
  protected TuiColor color;

  public TuiTextPresentationAttributes(TuiColor color)
  {
    this.color = color;
  }

  public TuiColor getColor()
  {
    return color;
  }
}
