// Stand-in for the text user interface designer framework: the figure of a map (record); rows listed as opaque hide what lies below.
package com.ibm.etools.tui.ui.editparts.figures;

import org.eclipse.draw2d.Figure;

public class TuiMapFigure extends Figure
{
  protected int[] _opaqueRows = new int[0];

  public TuiMapFigure()
  {
    setOpaque(true);
  }

  public int[] getOpaqueRows()
  {
    return _opaqueRows;
  }

  public void setOpaqueRows(int[] rows)
  {
    _opaqueRows = rows == null ? new int[0] : rows;
    repaint();
  }
}
