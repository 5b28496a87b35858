// Stand-in for the text user interface designer framework: an element of a screen model that holds others.
package com.ibm.etools.tui.models;

import java.util.List;

public interface ITuiContainer extends ITuiElement
{
  /**
   * @return the children in order
   */
  List<?> getChildren();

  /**
   * Append a child and make this its parent.
   *
   * @return the child added
   */
  ITuiElement addChild(ITuiElement child);

  void removeChild(ITuiElement child);

  boolean canAddChild(ITuiElement child);
}
