// Stand-in for the text user interface designer framework: the resize role of screen elements.
package com.ibm.etools.tui.ui.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

public class TuiResizableEditPolicy extends ResizableEditPolicy
{
  /**
   * @return the figure shown while the host is dragged or resized
   */
  public IFigure getFeedbackFigure()
  {
    return getDragSourceFeedbackFigure();
  }
}
