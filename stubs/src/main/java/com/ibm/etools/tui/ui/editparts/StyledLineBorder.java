// Stand-in for the text user interface designer framework: a line border drawn in an SWT line style.
package com.ibm.etools.tui.ui.editparts;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class StyledLineBorder extends LineBorder
{
  protected int _style = SWT.LINE_SOLID;

  public StyledLineBorder(Color color, int width, int style)
  {
    super(color, width);
    _style = style;
  }

  public int getStyle()
  {
    return _style;
  }

  public void setStyle(int style)
  {
    _style = style;
  }

  public void paint(IFigure figure, Graphics graphics, Insets insets)
  {
    graphics.pushState();
    graphics.setLineStyle(_style);
    super.paint(figure, graphics, insets);
    graphics.popState();
  }
}
