// Stand-in for the text user interface designer framework: an element that changes several of its properties as one change.
package com.ibm.etools.tui.models.events;

public interface ITuiChangeSupport
{
  /**
   * Start a change of several properties; listeners hear of it when it ends.
   */
  void beginCompoundChange();

  void endCompoundChange();

  /**
   * @return true between beginCompoundChange and endCompoundChange
   */
  boolean isChanging();
}
