// Stand-in for the text user interface designer framework: a mapper of fixed cell size.
package com.ibm.etools.tui.ui.layout;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

/**
 * Maps cells of a fixed width and height in pixels.
 */
public class TuiGridLayoutMapper implements ITuiLayoutMapper
{
  protected double _gridWidth;
  protected double _gridHeight;

  public TuiGridLayoutMapper(double gridWidth, double gridHeight)
  {
    _gridWidth = gridWidth;
    _gridHeight = gridHeight;
  }

  public Rectangle convertToPixelRectangle(Rectangle r)
  {
    int x = (int)Math.round(r.x * getGridWidth());
    int y = (int)Math.round(r.y * getGridHeight());
    return new Rectangle(x, y,
      (int)Math.round((r.x + r.width) * getGridWidth()) - x,
      (int)Math.round((r.y + r.height) * getGridHeight()) - y);
  }

  public Rectangle convertToTuiRectangle(Rectangle r)
  {
    int x = (int)Math.floor(r.x / getGridWidth());
    int y = (int)Math.floor(r.y / getGridHeight());
    return new Rectangle(x, y,
      Math.max(1, (int)Math.ceil((r.x + r.width) / getGridWidth()) - x),
      Math.max(1, (int)Math.ceil((r.y + r.height) / getGridHeight()) - y));
  }

  public double getGridHeight()
  {
    return _gridHeight;
  }

  public double getGridWidth()
  {
    return _gridWidth;
  }

  public Font getFont()
  {
    return null;
  }
}
