// Stand-in for the text user interface designer framework: an element of a screen model.
package com.ibm.etools.tui.models;

public interface ITuiElement
{
  /**
   * @return the container holding this element; null if it is in none
   */
  ITuiContainer getParent();

  void setParent(ITuiContainer parent);

  /**
   * @return the name of the element; null for an element that has none
   */
  default String getName()
  {
    return null;
  }

  /**
   * Names the element; an element that has no name keeps none.
   */
  default void setName(String name)
  {
  }
}
