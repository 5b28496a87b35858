// Stand-in for the text user interface designer framework: an area of the screen model (a record, a window) holding positioned elements.
package com.ibm.etools.tui.models;

public interface ITuiMap extends ITuiContainer, ITuiPositionable
{
  String getName();

  void setName(String name);

  boolean canRename();

  boolean isNameValid(String name);

  /**
   * @return the rows the map covers so that what lies under them is hidden; null if none
   */
  int[] getOpaqueRows();

  void setOpaqueRows(int[] value);

  /**
   * @return true if the map hides what lies under it
   */
  boolean isOpaque();

  void setOpaque(boolean value);

  int getFirstCreatableRow();

  void setFirstCreatableRow(int value);

  int getLastCreatableRow();

  void setLastCreatableRow(int value);
}
