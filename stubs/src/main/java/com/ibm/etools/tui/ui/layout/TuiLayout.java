// Stand-in for the text user interface designer framework: lays out figures at the pixel rectangles their edit parts set.
package com.ibm.etools.tui.ui.layout;

import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;

import org.eclipse.draw2d.XYLayout;

public class TuiLayout extends XYLayout
{
  protected TuiRootEditPart _root;

  public TuiLayout(TuiRootEditPart root)
  {
    _root = root;
  }

  /**
   * @return the mapper of the root edit part, converting character cells to pixels; null without a root
   */
  public ITuiLayoutMapper getTuiLayoutMapper()
  {
    return _root == null ? null : _root.getTuiLayoutMapper();
  }
}
