// Stand-in for the text user interface designer framework: a field of the screen model.
package com.ibm.etools.tui.models;

public interface ITuiField extends ITuiElement
{
  String getName();

  void setName(String name);

  boolean canRename();

  /**
   * @return true if the field may be given the name
   */
  boolean isNameValid(String name);

  /**
   * @return the number of positions the field takes on the screen
   */
  int getDisplayLength();

  void setDisplayLength(int value);

  String getInitialValue();

  void setInitialValue(String value);

  String getSampleValue();

  void setSampleValue(String value);

  boolean canEditSampleData();

  boolean isArray();

  boolean isVisible();

  int getRow();

  int getColumn();

  TuiTextPresentationAttributes getTextPresentationAttributes();

  /**
   * @return the most columns the field may take on a row: its display length
   */
  default int getMaximumWidth()
  {
    return getDisplayLength();
  }

  /**
   * @return the most rows the field may take: one
   */
  default int getMaximumHeight()
  {
    return 1;
  }
}
