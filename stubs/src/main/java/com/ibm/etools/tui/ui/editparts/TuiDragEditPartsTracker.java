// Stand-in for the text user interface designer framework: the drag tracker of screen element edit parts.
package com.ibm.etools.tui.ui.editparts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.DragEditPartsTracker;

public class TuiDragEditPartsTracker extends DragEditPartsTracker
{
  public TuiDragEditPartsTracker(EditPart sourceEditPart)
  {
    super(sourceEditPart);
  }
}
