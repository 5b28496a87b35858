// Stand-in for the text user interface designer framework: an element of the screen model that stands at a row and column.
package com.ibm.etools.tui.models;

import org.eclipse.draw2d.geometry.Dimension;

public interface ITuiPositionable extends ITuiElement
{
  /**
   * @return the row, counted from 1 within the parent
   */
  int getRow();

  void setRow(int row);

  /**
   * @return the column, counted from 1 within the parent
   */
  int getColumn();

  void setColumn(int column);

  /**
   * @return the width in columns and height in rows
   */
  Dimension getSize();

  void setSize(Dimension size);
}
