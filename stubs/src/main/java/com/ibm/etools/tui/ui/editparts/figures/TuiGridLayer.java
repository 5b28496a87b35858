// Stand-in for the text user interface designer framework: the layer that draws the character grid.
package com.ibm.etools.tui.ui.editparts.figures;

import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Draws one line per column and per row of the mapper's cells while the grid is shown.
 */
public class TuiGridLayer extends FreeformLayer
{
  protected ITuiLayoutMapper mapper;
  protected Color gridColor;
  protected boolean showGrid = true;
  /** The grid runs right to left from the layer's right edge. */
  protected boolean isBidi = false;

  public TuiGridLayer(ITuiLayoutMapper mapper)
  {
    this.mapper = mapper;
  }

  public void setGridColor(Color color)
  {
    gridColor = color;
    repaint();
  }

  public void setShowGrid(boolean show)
  {
    showGrid = show;
    repaint();
  }

  public void setBidi(boolean bidi)
  {
    isBidi = bidi;
    repaint();
  }

  public ITuiLayoutMapper getMapper()
  {
    return mapper;
  }

  protected void paintFigure(Graphics graphics)
  {
    super.paintFigure(graphics);
    if (!showGrid || gridColor == null || mapper.getGridWidth() <= 0 || mapper.getGridHeight() <= 0)
      return;
    Rectangle r = getBounds();
    graphics.setForegroundColor(gridColor);
    for (double x = 0; x <= r.width; x += mapper.getGridWidth())
      graphics.drawLine(r.x + (int)x, r.y, r.x + (int)x, r.bottom());
    for (double y = 0; y <= r.height; y += mapper.getGridHeight())
      graphics.drawLine(r.x, r.y + (int)y, r.right(), r.y + (int)y);
  }
}
