// Stand-in for the text user interface designer framework: an element of a screen model.
package com.ibm.etools.tui.models;

public interface ITuiElement
{
  /**
   * @return the container holding this element; null if it is in none
   */
  ITuiContainer getParent();

  void setParent(ITuiContainer parent);
}
