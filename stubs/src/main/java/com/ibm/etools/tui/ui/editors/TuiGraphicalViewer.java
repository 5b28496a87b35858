// Stand-in for the text user interface designer framework: the scrolling viewer of a designer's design page.
package com.ibm.etools.tui.ui.editors;

import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

public class TuiGraphicalViewer extends ScrollingGraphicalViewer
{
  protected TuiDesignPage _designPage;

  public TuiGraphicalViewer(TuiDesignPage designPage)
  {
    _designPage = designPage;
  }

  /**
   * @return the design page showing this viewer
   */
  public TuiDesignPage getTuiDesignPage()
  {
    return _designPage;
  }

  public FigureCanvas getFigureCanvas()
  {
    return super.getFigureCanvas();
  }

  /**
   * @return a mouse location on the viewer's control in the coordinates of its scrolled contents
   */
  public Point translateMouseLocation(int x, int y)
  {
    Point location = new Point(x, y);
    if (getFigureCanvas() != null)
      location.translate(getFigureCanvas().getViewport().getViewLocation());
    return location;
  }
}
