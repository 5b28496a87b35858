// Stand-in for the text user interface designer framework: maps character cells to pixels.
package com.ibm.etools.tui.ui.layout;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

public interface ITuiLayoutMapper
{
  /**
   * @param rectCharacters a rectangle in character cells (column, row, columns, rows), 0-based
   * @return the same rectangle in pixels
   */
  Rectangle convertToPixelRectangle(Rectangle rectCharacters);

  /**
   * @param rectPixels a rectangle in pixels
   * @return the character cells it covers
   */
  Rectangle convertToTuiRectangle(Rectangle rectPixels);

  /**
   * @return the height of one character cell in pixels
   */
  double getGridHeight();

  /**
   * @return the width of one character cell in pixels
   */
  double getGridWidth();

  /**
   * @return the font the cells are sized for; null if the cells are no font's
   */
  Font getFont();
}
