// Stand-in for the text user interface designer framework: deletes the selected elements of a design page.
package com.ibm.etools.tui.ui.actions;

import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.ui.IWorkbenchPart;

public class TuiDeleteAction extends DeleteAction
{
  public TuiDeleteAction(IWorkbenchPart part)
  {
    super(part);
  }
}
