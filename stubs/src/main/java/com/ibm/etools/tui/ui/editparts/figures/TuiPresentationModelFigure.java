// Stand-in for the text user interface designer framework: the figure of a whole screen or report.
package com.ibm.etools.tui.ui.editparts.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayout;

/**
 * An opaque figure whose children are placed by their own bounds.
 */
public class TuiPresentationModelFigure extends Figure
{
  public TuiPresentationModelFigure()
  {
    setLayoutManager(new FreeformLayout());
    setOpaque(true);
  }
}
